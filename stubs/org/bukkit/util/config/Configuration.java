// Stand-in for Bukkit's Configuration: a plug-in's config.yml, or the one it ships where that file is missing.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Configuration {
	private final File file;
	private Map<String, Object> root;

	public Configuration(File file) {
		this.file = file;
	}

	public void load() {
		// A missing file falls back to the config.yml on the classpath; Bukkit's load leaves the
		// settings empty instead.
		try (InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getString(String path, String def) {
		Object value = root.get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path, int def) {
		Object value = root.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = root.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
