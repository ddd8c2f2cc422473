package de.mellera.Update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the update address for the newest published version of the plugin's resource. The system
 * property moneysystem.updateAddress replaces the address in front of the resource id.
 */
public class Checker {
	private final JavaPlugin plugin;
	private final int resourceId;

	public Checker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Returns true when the newest version differs from the running one from plugin.yml. A failed
	 * connection throws.
	 */
	public boolean checkForUpdates() throws IOException {
		String address = System.getProperty("moneysystem.updateAddress", "https://api.spigotmc.org/legacy/update.php?resource=");
		try (InputStream in = URI.create(address + resourceId).toURL().openStream()) {
			String newest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			return !newest.equals(plugin.getDescription().getVersion());
		}
	}
}
