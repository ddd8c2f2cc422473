/*
 * Serves as the plugin entry point. On enable it registers the money and pay commands and the join
 * listener, then creates the folders and the Messages and Settings defaults. It then prints a
 * console banner and runs an update check, and a failed check only prints a console message.
 */
package de.mellera.MoneySystem;

import de.mellera.Commands.CMD_Money;
import de.mellera.Commands.CMD_Pay;
import de.mellera.ConfigManager.CFG;
import de.mellera.Events.Listener_Join;
import de.mellera.Update.Checker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin  {
	
	Main instance;

	public void onEnable() {
		// instance is used below only to read the version shown in the banner.
		instance = this;
		registerCommands();
		registerEvents();
		
		// The directory must exist before the two create calls, or their createNewFile throws
		// IOException and no defaults are written.
		new CFG().createDirectory();
		new CFG().createMessages();
		new CFG().createSettings();
		
		Bukkit.getConsoleSender().sendMessage("§7------------------------------------------------");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Danke für den §aDownload§7!");
		Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Plugin by §aSample_Dev");
		Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Version: §a" + instance.getDescription().getVersion());
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("§7");
		Bukkit.getConsoleSender().sendMessage("§7------------------------------------------------");
		
		try {
			// Both the Checker constructor and checkForUpdates sit inside try blocks. An exception
			// from either only prints the same connection message, and enabling still completes.
			Checker updater = new Checker(this, 70917);
			try {
				
				if (updater.checkForUpdates()) {
					Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es ist ein Update §cverfuegbar§7!");
					Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §dhttps://www.spigotmc.org/resources/moneysystem-100-configurable-messages-settings-chache-20-features.70917");
				} else {
					Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Das Plugin ist §aauf §7der §6neusten §7Version! §aViel Spass!");
				}
				} catch (Exception e) {
					Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es konnte keine §cVerbindung §7aufgebaut werden!");
				}
			} catch (Exception e) {
				Bukkit.getConsoleSender().sendMessage("§a§lMONEY §8x §7Es konnte keine §cVerbindung §7aufgebaut werden!");
			}
	}

	private void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new Listener_Join(), this);
	}

	private void registerCommands() {
		// getCommand returns null for a name not declared in the plugin description, so both names
		// must be listed there.
		getCommand("money").setExecutor(new CMD_Money());
		getCommand("pay").setExecutor(new CMD_Pay());
	}
}
