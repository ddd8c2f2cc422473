/*
 * A missing version gives the text "null" here; Bukkit rejects such a plugin.yml.
 */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginDescriptionFile: the plugin.yml that a plug-in's class loader holds. */
public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(ClassLoader loader) throws IOException {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IOException("plugin.yml not found");
			}
			values = new Yaml().load(in);
		}
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return (String) values.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) values.getOrDefault("commands", Map.of());
	}
}
