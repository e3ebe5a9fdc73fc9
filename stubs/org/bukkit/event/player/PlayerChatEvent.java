// Stand-in for Bukkit's PlayerChatEvent: a chat line and the players who will receive it, at first every online player.
package org.bukkit.event.player;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Bukkit's event has setters; here listeners can change only the recipients.
 */
public class PlayerChatEvent extends PlayerEvent {
	private final String message;
	private final Set<Player> recipients;

	public PlayerChatEvent(Player player, String message) {
		super(Type.PLAYER_CHAT, player);
		this.message = message;
		this.recipients = new LinkedHashSet<Player>(player.getServer().getOnlinePlayers());
	}

	public String getFormat() {
		return "<%1$s> %2$s";
	}

	public String getMessage() {
		return message;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	//	Nothing here cancels a chat line
	public boolean isCancelled() {
		return false;
	}
}
