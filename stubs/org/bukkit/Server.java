// Stand-in for Bukkit's Server and for the Minecraft server that loads the plug-in: its main reads the players' lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class Server {
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	private final JavaPlugin plugin;

	//	Loads the plug-in that plugin.yml names, with the config.yml under plugins/ in the folder
	public Server(File folder) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new Configuration(new File(folder, "plugins/" + description.getName() + "/config.yml")));
		pluginManager.addPlugin("WorldGuard", worldGuard);
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	//	Enables the plug-in, plays each line, and disables it at the end of the input
	public void run(BufferedReader in) throws Exception {
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null; ) {
			// Script lines: join NAME WORLD X Y Z then permission words, move NAME WORLD X Y Z,
			// quit NAME, reload, region or residence ID WORLD with two corners, and NAME: text for
			// chat or a /command.
			String[] words = line.trim().split(" +");
			if (words[0].equals("join")) {
				Player player = new Player(this, words[1], location(words, 3), Arrays.asList(words).subList(6, words.length));
				players.add(player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("move")) {
				getPlayer(words[1]).teleport(location(words, 3));
			} else if (words[0].equals("quit")) {
				Player player = getPlayer(words[1]);
				// The player is gone from the online list during the quit event, whereas Bukkit
				// still lists the quitting player then.
				players.remove(player);
				pluginManager.callEvent(new PlayerQuitEvent(player));
			} else if (words[0].equals("reload")) {
				plugin.onDisable();
				plugin.onEnable();
			} else if (words[0].equals("region")) {
				worldGuard.getRegionManager(getWorld(words[2])).addRegion(new ProtectedRegion(words[1], vector(location(words, 3)), vector(location(words, 6))));
			} else if (words[0].equals("residence")) {
				Residence.getResidenceManger().addResidence(new ClaimedResidence(words[1], location(words, 3), location(words, 6)));
			} else if (line.contains(": ")) {
				chat(getPlayer(line.substring(0, line.indexOf(": "))), line.substring(line.indexOf(": ") + 2));
			}
		}
		plugin.onDisable();
	}

	private void chat(Player player, String text) {
		if (text.startsWith("/")) {
			String[] words = text.substring(1).split(" +");
			Command command = plugin.getCommand(words[0]);
			if (command == null)
				player.sendMessage("Unknown command");
			else if (!plugin.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
				player.sendMessage(command.getUsage());
			return;
		}
		PlayerChatEvent event = new PlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled())
			for (Player recipient : event.getRecipients())
				recipient.sendMessage(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
	}

	private Location location(String[] words, int at) {
		return new Location(getWorld(words[2]), Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
	}

	private static Vector vector(Location location) {
		return new Vector(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	private Player getPlayer(String name) {
		for (Player player : players)
			if (player.getDisplayName().equals(name))
				return player;
		return null;
	}

	private World getWorld(String name) {
		if (!worlds.containsKey(name))
			worlds.put(name, new World(this));
		return worlds.get(name);
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void broadcastMessage(String message) {
		for (Player player : players)
			player.sendMessage(message);
	}
}
