/*
 * Handles the money command for players. With no arguments it shows the sender's own balance, and
 * with one name it shows another online player's balance. With add, remove, set or clear plus a
 * target, and an amount for the first three, it hands the work to Money. Each call reloads the
 * message and settings YAML files through CFG and reads permission nodes by key from the settings
 * file. Checks run in order: argument count, then subcommand word, then permission, then whether
 * the target is online and the amount parses. Console senders only get a fixed in-game-only
 * notice.
 */
package de.mellera.Commands;

import de.mellera.ConfigManager.CFG;
import de.mellera.MoneySystem.Money;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps no fields of its own, so each invocation builds fresh CFG and Money instances for every
 * lookup and action.
 */
public class CMD_Money implements CommandExecutor{

    
    /**
     * Dispatches first on args.length and then on args[0], compared case-insensitively. With two
     * or three arguments an unknown first word falls back to the sender's own balance, and so do
     * four or more arguments.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            Player p = (Player) sender;
            // Both files are read from disk on every command, so edits to message texts or
            // permission nodes apply on the next use without any reload step.
            YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
            YamlConfiguration cfgsett = YamlConfiguration.loadConfiguration(new CFG().file);

        if(args.length == 0){
            // %Player% and %Money% are filled in before & becomes §. %Money% holds the value
            // Money.getMoney returns for the sender.
            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Credit.Self").replace("%Player%", p.getName()).replace("%Money%", String.valueOf(new Money().getMoney(p))).replace("&", "§"));


        }
        else if(args.length == 1){

           // With only the subcommand word and no target, add, remove, set and clear do nothing
           // but send their matching RightUse usage text to permitted players and the
           // no-permission text to everyone else.
           if(args[0].equalsIgnoreCase("add")){
              if(p.hasPermission(cfgsett.getString("Permissions.AddMoneyOfPlayers"))){
                  p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Add").replace("&", "§"));
              }else{
                 p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
               }

           }
           else if (args[0].equalsIgnoreCase("remove")){
                if(p.hasPermission(cfgsett.getString("Permissions.RemoveMoneyOfPlayers"))){
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Remove").replace("&", "§"));
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            }
           else if (args[0].equalsIgnoreCase("set")){

                if(p.hasPermission(cfgsett.getString("Permissions.SetMoneyOfPlayers"))){
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Set").replace("&", "§"));
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            }
           else if (args[0].equalsIgnoreCase("clear")){

                if(p.hasPermission(cfgsett.getString("Permissions.ClearMoneyOfPlayers"))){

                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Clear").replace("&", "§"));
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            }
           else{

               // Any other single word is treated as a player name. A NullPointerException thrown
               // anywhere in this block is caught below and answered by checking the permission
               // again: the online error if it is held, the no-permission text if not.
               try {

                   if (p.hasPermission(cfgsett.getString("Permissions.SeeMoneyOfOtherPlayers"))) {
                       // %Target% below shows args[0] exactly as typed, not the name of the player
                       // the lookup resolved to.
                       Player target = Bukkit.getPlayer(args[0]);
                       // A null lookup result and an offline player both lead to the
                       // PlayerMustBeOnline text, with the typed name in %Target%.
                       if (target != null && target.isOnline()) {
                           p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Credit.Other").replace("&", "§").replace("%Target%", args[0]).replace("%Money%", String.valueOf(new Money().getMoney(target))));
                       } else {
                           p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[0]));
                       }
                   } else {
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                   }
               }catch (NullPointerException npe){
                   if (p.hasPermission(cfgsett.getString("Permissions.SeeMoneyOfOtherPlayers"))) {
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[0]));
                   } else {
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                   }
               }

           }



        }
        else if(args.length == 2){

           // With two arguments, add, remove and set still lack an amount, so they only show their
           // usage text. Clear is the one subcommand that acts on a target alone.
           if(args[0].equalsIgnoreCase("add")){
               if(p.hasPermission(cfgsett.getString("Permissions.AddMoneyOfPlayers"))){
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Add").replace("&", "§"));
               }else{
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
               }


           }
           else if (args[0].equalsIgnoreCase("remove")){
               if(p.hasPermission(cfgsett.getString("Permissions.RemoveMoneyOfPlayers"))){
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Remove").replace("&", "§"));
               }else{
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
               }

            }
           else if (args[0].equalsIgnoreCase("set")){
               if(p.hasPermission(cfgsett.getString("Permissions.SetMoneyOfPlayers"))){
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Set").replace("&", "§"));
               }else{
                   p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
               }

            }
           else if (args[0].equalsIgnoreCase("clear")){

               try {
                   if(p.hasPermission(cfgsett.getString("Permissions.ClearMoneyOfPlayers"))){

                       // The target name is the second argument here, e.g. /money clear Steve
                       // looks up Steve.
                       Player target = Bukkit.getPlayer(args[1]);
                       if(target != null && target.isOnline()){

                           // Both the acting player and the target are passed, so Money.clearMoney
                           // has the sender available for any reply.
                           new Money().clearMoney(p, target);
                       }else{
                           p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                       }
                   }else{
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                   }
               } catch (IOException e) {
               }catch (NullPointerException npe){
                   // This permission was already granted to reach the lookup, so a
                   // NullPointerException from inside normally produces the online error for
                   // args[1].
                   if (p.hasPermission(cfgsett.getString("Permissions.ClearMoneyOfPlayers"))) {
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                   } else {
                       p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                   }
               }




            }
           else{
               // An unknown first word with two arguments, e.g. /money Steve extra, shows the
               // sender's own balance, not the named player's.
               p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Credit.Self").replace("%Player%", p.getName()).replace("%Money%", String.valueOf(new Money().getMoney(p))).replace("&", "§"));

           }

        }
            else if(args.length == 3) {

            // With three arguments, add, remove and set each need their permission, an online
            // target in args[1] and an integer amount in args[2]. Clear with three arguments only
            // shows its usage text.
            if (args[0].equalsIgnoreCase("add")) {

                if(p.hasPermission(cfgsett.getString("Permissions.AddMoneyOfPlayers"))){

                    try {
                        try {

                            Player target = Bukkit.getPlayer(args[1]);
                            if (target != null && target.isOnline()) {

                                // isInt accepts negative values, so /money add Steve -50 passes
                                // this check and reaches addMoney with -50. No sign check is made
                                // in this class.
                                if (isInt(args[2])) {
                                    // Integer.valueOf cannot fail here, because isInt has just
                                    // parsed the same string successfully.
                                    new Money().addMoney(p, target, Integer.valueOf(args[2]));
                                } else {
                                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.UseNumbers").replace("&", "§"));
                                }
                            } else {
                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                            }
                        } catch (IOException e) {
                        }
                    }catch (NullPointerException npe){
                        // Same recovery as the other branches: with the add permission held, the
                        // caught exception is reported as the target in args[1] not being online.
                        if (p.hasPermission(cfgsett.getString("Permissions.AddMoneyOfPlayers"))) {
                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                        } else {
                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                        }

                    }
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            } else if (args[0].equalsIgnoreCase("remove")) {

                if(p.hasPermission(cfgsett.getString("Permissions.RemoveMoneyOfPlayers"))){
                    try {
                        try {
                            Player target = Bukkit.getPlayer(args[1]);
                            if (target != null && target.isOnline()) {

                                if (isInt(args[2])) {
                                    // Same flow as add, with the parsed amount handed to
                                    // removeMoney, e.g. /money remove Steve 20 passes 20.
                                    new Money().removeMoney(p, target, Integer.valueOf(args[2]));
                                } else {
                                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.UseNumbers").replace("&", "§"));
                                }
                            } else {
                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                            }
                        } catch (IOException e) {
                        }
                    }catch (NullPointerException npe){
                        if (p.hasPermission(cfgsett.getString("Permissions.RemoveMoneyOfPlayers"))) {
                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                        } else {
                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                        }

                    }
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            } else if (args[0].equalsIgnoreCase("set")) {

                if(p.hasPermission(cfgsett.getString("Permissions.SetMoneyOfPlayers"))){
                    try {
                        try {
                            Player target = Bukkit.getPlayer(args[1]);
                            if (target != null && target.isOnline()) {

                                if (isInt(args[2])) {
                                    // Same flow as add, with the parsed amount handed to setMoney,
                                    // e.g. /money set Steve 100 passes 100.
                                    new Money().setMoney(p, target, Integer.valueOf(args[2]));
                                } else {
                                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.UseNumbers").replace("&", "§"));

                                }
                            } else {
                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                            }
                        } catch (IOException e) {
                        }

                    }catch (NullPointerException npe){
                            if (p.hasPermission(cfgsett.getString("Permissions.SetMoneyOfPlayers"))) {
                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[1]));
                            } else {
                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                            }

                        }
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            } else if (args[0].equalsIgnoreCase("clear")) {

                // Clear takes no amount, so a third argument turns the call into a usage hint
                // instead of an action.
                if(p.hasPermission(cfgsett.getString("Permissions.ClearMoneyOfPlayers"))){

                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.RightUse.Clear").replace("&", "§"));
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }

            } else {

                // An unrecognised first word with three arguments shows the sender's own balance.
                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Credit.Self").replace("%Player%", p.getName()).replace("%Money%", String.valueOf(new Money().getMoney(p))).replace("&", "§"));


            }
            }
            else{
            // Four or more arguments also fall back to showing the sender's own balance.
            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Credit.Self").replace("%Player%", p.getName()).replace("%Money%", String.valueOf(new Money().getMoney(p))).replace("&", "§"));


        }

        }else{
            // Senders that are not players, such as the console, get a fixed notice saying the
            // command can only be used in game. Only the prefix is read from CFG on this path.
            sender.sendMessage(new CFG().getPrefix() + "§7Aus §6Sicherheitsgründen§7, ist dies §cnur §aINGAME §7benutzbar!");

        }


        // Returning true keeps Bukkit from printing the command's usage line from plugin.yml,
        // since every case has already sent its own message.
        return true;
    }

    /**
     * Tests whether the whole string parses as a 32-bit int. "50" and "-7" give true, while "5.0",
     * "abc" and "2147483648" (one past Integer.MAX_VALUE) give false.
     */
    public boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch(NumberFormatException nfe) {
            return false;
        }
    }
}
