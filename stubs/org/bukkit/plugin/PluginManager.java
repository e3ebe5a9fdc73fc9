// Stand-in for Bukkit's PluginManager: the plug-ins by name, and the listeners that each event type goes to.
package org.bukkit.plugin;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final Map<Event.Type, Set<PlayerListener>> listeners = new EnumMap<Event.Type, Set<PlayerListener>>(Event.Type.class);

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Priority and plugin are ignored and listeners are never removed, whereas Bukkit drops a
	 * plug-in's listeners when it is disabled.
	 */
	public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority, Plugin plugin) {
		if (!listeners.containsKey(type))
			listeners.put(type, new LinkedHashSet<PlayerListener>());
		listeners.get(type).add(listener);
	}

	public void callEvent(Event event) {
		if (!listeners.containsKey(event.getType()))
			return;
		for (PlayerListener listener : listeners.get(event.getType())) {
			if (event instanceof PlayerChatEvent)
				listener.onPlayerChat((PlayerChatEvent) event);
			else if (event instanceof PlayerJoinEvent)
				listener.onPlayerJoin((PlayerJoinEvent) event);
			else
				listener.onPlayerQuit((PlayerQuitEvent) event);
		}
	}
}
