// Stand-in for Bukkit's World: the players in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
	private final Server server;

	public World(Server server) {
		this.server = server;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Player player : server.getOnlinePlayers())
			if (player.getWorld() == this)
				players.add(player);
		return players;
	}
}
