// Stand-in for Bukkit's PlayerListener: handlers that do nothing until a plug-in overrides them.
package org.bukkit.event.player;

public class PlayerListener {
	public void onPlayerChat(PlayerChatEvent event) {
	}

	public void onPlayerJoin(PlayerJoinEvent event) {
	}

	public void onPlayerQuit(PlayerQuitEvent event) {
	}
}
