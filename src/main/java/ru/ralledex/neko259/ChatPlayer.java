/*
 * Holds one online player's chat state: the mode they speak in, and whether they hear every
 * message whatever the sender's mode.
 */
package ru.ralledex.neko259;

import org.bukkit.entity.Player;

import ru.ralledex.neko259.LocalAreaChat.ListenModes;

public class ChatPlayer {

	Player player;
	ListenModes mode;
	boolean listeningToAll;
	
	ChatPlayer(Player player, ListenModes defaultMode){
		this.player = player;
		this.mode = defaultMode;
		this.listeningToAll = false;
	}
}
