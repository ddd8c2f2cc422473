/*
 * Lets a player transfer part of their own balance to another online player through
 * Money.payMoney. Each call reloads the message and settings YAML files through CFG. Checks run in
 * order: exactly two arguments, the pay permission, a positive integer amount, a balance at least
 * that large, an online target, and a target other than the sender. Each failed check sends its
 * own prefixed message with & codes turned into §.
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

public class CMD_Pay implements CommandExecutor{

    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            YamlConfiguration cfgmsg = YamlConfiguration.loadConfiguration(new CFG().msg);
            YamlConfiguration cfgsett = YamlConfiguration.loadConfiguration(new CFG().file);
            Player p = (Player) sender;

            // Zero arguments, like any count other than two, get the Pay.RightUse usage text.
            if (args.length == 0) {

                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.RightUse").replace("&", "§"));


            } else if (args.length == 2) {

                if (p.hasPermission(cfgsett.getString("Permissions.PayMoneyToPlayers"))) {

                    // The amount must parse and be above zero, so "0", "-5" and "ten" all get the
                    // UseNumbers text.
                    if (isInt(args[1]) && Integer.parseInt(args[1]) > 0) {

                        // The balance is checked before the target is looked up, so a player who
                        // is short of money is told so even when the target is offline.
                        if (new Money().getMoney(p) >= Integer.valueOf(args[1])) {

                            try {
                                try {

                                    Player target = Bukkit.getPlayer(args[0]);
                                    if (target != null && target.isOnline()) {

                                        // This compares references, so the payment is refused when
                                        // the name resolves to the sender's own Player object.
                                        if (target != p) {
                                            if (isInt(args[1])) {
                                                new Money().payMoney(p, target, Integer.valueOf(args[1]));
                                            } else {
                                                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.UseNumbers").replace("&", "§"));
                                            }
                                        } else {
                                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.Error.SendingHimSelf").replace("&", "§"));
                                        }

                                    } else {
                                        p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[0]));
                                    }
                                } catch (IOException e) {
                                }
                            } catch (NullPointerException npe) {
                                if (p.hasPermission(cfgsett.getString("Permissions.PayMoneyToPlayers"))) {
                                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.PlayerMustBeOnline").replace("&", "§").replace("%Target%", args[0]));
                                } else {
                                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                                }

                            }
                        } else {
                            // %RequiredMoney% is the shortfall, the amount minus the balance.
                            // Holding 30 and running /pay Steve 50 shows 20.
                            p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.Error.NotEnoughMoney").replace("&", "§").replace("%RequiredMoney%", String.valueOf(Integer.valueOf(args[1]) - new Money().getMoney(p))));
                        }


                    }else{
                        p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Administrate.Error.UseNumbers").replace("&", "§"));
                    }
                }else{
                    p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Basic.NoPermission").replace("&", "§").replace("%Player%", p.getName()));
                }


            } else{
                p.sendMessage(new CFG().getPrefix() + cfgmsg.getString("Messages.Player.Pay.RightUse").replace("&", "§"));

        }

        }else{
            // Console and other non-player senders get the same fixed in-game-only notice as the
            // money command.
            sender.sendMessage(new CFG().getPrefix() + "§7Aus §6Sicherheitsgründen§7, ist dies §cnur §aINGAME §7benutzbar!");

        }


        return true;
    }

    /**
     * Same parse test as in CMD_Money: true only when the whole string is a valid int, with an
     * optional sign.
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
