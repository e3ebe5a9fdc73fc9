// Stand-in for Bukkit's JavaPlugin: what the server hands a plug-in, and what it calls on it.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private Configuration configuration;

	public final void initialize(Server server, PluginDescriptionFile description, Configuration configuration) {
		this.server = server;
		this.description = description;
		this.configuration = configuration;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return description.getCommands().get(name);
	}

	public Configuration getConfiguration() {
		return configuration;
	}
}
