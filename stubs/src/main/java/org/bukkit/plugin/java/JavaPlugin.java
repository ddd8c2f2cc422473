package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin: reads the plugin.yml of the class loader that loaded the
 * plug-in, and holds a command for each one declared there.
 */
public abstract class JavaPlugin {
	private final PluginDescriptionFile description;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	protected JavaPlugin() {
		try {
			description = new PluginDescriptionFile(getClass().getClassLoader());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String name : description.getCommands().keySet()) {
			commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand());
		}
	}

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** The command declared in plugin.yml under that name, or null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}
}
