/*
 * Plugin entry point that, on enable, attaches the money and pay command executors and the join
 * listener, has CFG create a directory plus messages and settings files, prints a console banner
 * with the plugin version, then runs an update check and reports its outcome. Any failure in the
 * update check only prints a console line, so enabling still completes.
 */
package de.mellera;

import de.mellera.Commands.CMD_Money;
import de.mellera.Commands.CMD_Pay;
import de.mellera.ConfigManager.CFG;
import de.mellera.Events.Listener_Join;
import de.mellera.Update.Checker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable and used here only to read the plugin version for the banner.
     */
    Main instance;

    @Override
    public void onEnable() {
        this.instance = this;

        registerCommands();
        registerEvents();

        // Each step uses a fresh CFG object, and the directory step runs before the two file
        // steps.
        new CFG().createDirectory();
        new CFG().createMessages();
        new CFG().createSettings();

        Bukkit.getConsoleSender().sendMessage("§7------------------------------------------------");
        Bukkit.getConsoleSender().sendMessage("§7");
        Bukkit.getConsoleSender().sendMessage("§7");
        Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Danke für den §aDownload§7!");
        Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Plugin by §aSample_Author");
        Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Version: §a" + this.instance.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§7");
        Bukkit.getConsoleSender().sendMessage("§7");
        Bukkit.getConsoleSender().sendMessage("§7------------------------------------------------");

        // The outer try covers constructing Checker and the inner one covers checkForUpdates; both
        // print the same no-connection line.
        try {
            Checker updater = new Checker(this, 70917);
            try {
                // A true result prints the update notice with the resource page, and a false
                // result prints the up-to-date line.
                if (updater.checkForUpdates()) {
                    Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es ist ein Update §cverfuegbar§7!");
                    Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §dhttps://www.spigotmc.org/resources/moneysystem-100-configurable-messages-settings-chache-20-features.70917");
                } else {
                    Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Das Plugin ist §aauf §7der §6neusten §7Version! §aViel Spass!");
                }
            } catch(Exception e ) {
                Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es konnte keine §cVerbindung §7aufgebaut werden!");
            }
        } catch (Exception exception) {
            Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es konnte keine §cVerbindung §7aufgebaut werden!");
        }

    }

    private void registerEvents(){
        Bukkit.getPluginManager().registerEvents(new Listener_Join(), this);
    }

    private void registerCommands(){
        // Both command names must be declared in the plugin descriptor, or getCommand returns null
        // and setExecutor throws.
        getCommand("money").setExecutor(new CMD_Money());
        getCommand("pay").setExecutor(new CMD_Pay());
    }
}
