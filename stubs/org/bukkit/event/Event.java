// Stand-in for Bukkit's Event: the type of event a listener is registered for.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		PLAYER_CHAT, PLAYER_JOIN, PLAYER_QUIT
	}

	public enum Priority {
		Normal
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
