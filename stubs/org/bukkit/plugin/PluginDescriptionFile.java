// Stand-in for Bukkit's PluginDescriptionFile: what plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
		for (String name : declared.keySet())
			commands.put(name, new Command((String) declared.get(name).get("usage")));
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	/**
	 * Gives Command objects holding only a usage, where Bukkit's gives each command's plugin.yml
	 * map.
	 */
	public Map<String, Command> getCommands() {
		return commands;
	}
}
