/*
 * Reads and writes YAML through snakeyaml. An unreadable or malformed file throws here, unlike
 * Bukkit, which logs the error and returns an empty configuration.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YamlConfiguration, handing the YAML work on to snakeyaml. A dotted path
 * such as "Information.Money.Credit" is a path of nested maps; a missing file loads as empty.
 */
public class YamlConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<>();
	private String header;

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> values = new Yaml().load(reader);
				if (values != null) {
					cfg.root.putAll(values);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return cfg;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		map.put(keys[keys.length - 1], value);
	}

	/** Writes UTF-8: the header as # lines, then the values in block style. */
	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		StringBuilder text = new StringBuilder();
		if (header != null) {
			for (String line : header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		text.append(new Yaml(dumperOptions).dump(root));
		Files.writeString(file.toPath(), text);
	}

	public Options options() {
		return new Options();
	}

	/** Stand-in for Bukkit's YamlConfigurationOptions: only the header is kept. */
	public class Options {
		public Options header(String value) {
			header = value;
			return this;
		}
	}
}
