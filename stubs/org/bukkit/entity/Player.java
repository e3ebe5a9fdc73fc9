// Stand-in for Bukkit's Player: prints each message sent to it as "NAME <- message".
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final List<String> permissions;
	private Location location;

	public Player(Server server, String name, Location location, List<String> permissions) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public Server getServer() {
		return server;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public String getDisplayName() {
		return name;
	}

	/**
	 * Op status here is just the word op among the join line's permissions, not the server's op
	 * list.
	 */
	public boolean isOp() {
		return permissions.contains("op");
	}

	public boolean hasPermission(String node) {
		return isOp() || permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println(name + " <- " + message);
	}
}
