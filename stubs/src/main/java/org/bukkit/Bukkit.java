package org.bukkit;

import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.ConsoleServer;

/**
 * Stand-in for Bukkit's static access to the running server; here that is the console server of
 * this folder.
 */
public final class Bukkit {
	private Bukkit() {
	}

	public static CommandSender getConsoleSender() {
		return ConsoleServer.CONSOLE;
	}

	public static PluginManager getPluginManager() {
		return ConsoleServer.PLUGIN_MANAGER;
	}

	/** The online player of that name, ignoring case, or null. */
	public static Player getPlayer(String name) {
		return ConsoleServer.PLAYERS.get(name.toLowerCase(Locale.ROOT));
	}
}
