/*
 * Applies the speaking modes to chat: on each chat event it looks up the sender's ChatPlayer and,
 * unless the mode is PUBLIC, rebuilds the event's recipient set by distance, world or shared
 * region. It also carries out the shout broadcasts and the lac subcommands called from
 * LocalAreaChat.onCommand, and keeps plugin.players in step with joins and quits. Every lookup
 * scans plugin.players one by one for the given player, so a player must be added on enable or
 * join before their chat is filtered.
 */
package ru.ralledex.neko259;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.ralledex.neko259.LocalAreaChat.ListenModes;

public class LocalAreaChatPlayerListener extends PlayerListener {
	//	Main class instance
	public LocalAreaChat plugin;
	//	Constructor assigns local plugin var
	public LocalAreaChatPlayerListener(LocalAreaChat plugin) {
		// Keeps the plugin so this listener can reach its shared fields.
		this.plugin = plugin;
	}
	//	On player chat
	@Override
	public void onPlayerChat(PlayerChatEvent event) {
		//	"Sender" player and sender's world
		Player sender = event.getPlayer();
		World world = sender.getWorld();
        Player receiver;
		//	Set player mode to some default value
		ListenModes sendMode = this.plugin.defaultMode;
		//	Load player from plugin variables
		ChatPlayer currentPlayer = null;
		//	Search player...
		for(ChatPlayer cPlayer: plugin.players) {
			// Matches by reference, so the Player object stored at join must be the same one the
			// event carries.
			if(cPlayer.player == sender) {
				sendMode = cPlayer.mode;
				currentPlayer = cPlayer;
				break;
			}
		}
		//	If currentPlayer not found, something went horribly wrong
		if (currentPlayer == null) {
			// Returning here leaves the event's recipients untouched, so an unknown sender is
			// heard by everyone.
			plugin.logger.log(Level.SEVERE, "Cannot find player!");
			return;
		}
		//	Get all players from event
		if (sendMode != ListenModes.PUBLIC) {
		// The set is edited in place further down, using clear and addAll on this same object,
		// rather than being swapped for another set.
		Set<Player> oldReceivers = event.getRecipients();
		Set<Player> newReceivers = new HashSet<Player> ();
		//	For each player
		for (Iterator<Player> it = oldReceivers.iterator();it.hasNext(); ) {
            // Get the player
            receiver= it.next();
            //	Find this player in the plugin variables
            ChatPlayer receiverPlayer = null;
            for(ChatPlayer cPlayer: plugin.players) {
            	if(cPlayer.player == receiver) {
            		receiverPlayer = cPlayer;
            		break;
            	}
            }
            //	If receiver player is null -- something goes horribly wrong
            if(receiverPlayer == null) {
            	plugin.logger.log(Level.SEVERE, "[LocalAreaChat] Cannot find player!");
            	// Returning here stops the filtering partway; oldReceivers has not been cleared
            	// yet, so the message still goes to all of the original recipients.
            	return;
            }
            //	If this player is current player or receiver listens to all -- send message forcibly
            if (receiver == currentPlayer.player || receiverPlayer.listeningToAll) {
            	newReceivers.add(receiver);
            	continue;
            }
            // Other players get the message depending on the sender's mode
            if (receiver != sender) {
            	//	These lines only calc distance beetween players
            	double distance = Math.pow(sender.getLocation().getBlockX() - receiver.getLocation().getBlockX(), 2);
            	distance += Math.pow(sender.getLocation().getBlockY() - receiver.getLocation().getBlockY(), 2);
            	distance += Math.pow(sender.getLocation().getBlockZ() - receiver.getLocation().getBlockZ(), 2);
            	distance = Math.pow(distance, 0.5);
			    //	If worlds are the same...
			    if(world == receiver.getWorld()) {
			    	//	If sender speaks in WORLD mode, send message
			    	if(sendMode == ListenModes.WORLD){
			    		newReceivers.add(receiver);
					//	If sender speaks in PRIVATE mode and their distance is within radius,
					//	send message
			    	}
                    else if((sendMode == ListenModes.PRIVATE) && (distance <= plugin.radius)) {
                    		newReceivers.add(receiver);
                    	}
				    //	In REGION mode, if both players are in one region - send message
                    else if((sendMode == ListenModes.REGION) && inOneRegion(sender,receiver,world)){
                            newReceivers.add(receiver);
                    }
            	}  
            } else
			{
            	newReceivers.add(receiver);
			}
		}
		//	Put new array to the event
		oldReceivers.clear();
		oldReceivers.addAll(newReceivers);
		//	Send warn message, if output list is empty
		if (oldReceivers.isEmpty())
			sender.sendMessage(ChatColor.YELLOW + "Nobody heard you...");
		}
	}
	
	/**
	 * Builds colour + prefix + text: for example, RED, "[Shout] " and "hi " give the red code
	 * followed by "[Shout] hi ". It then fires a new PlayerChatEvent so that other listeners,
	 * including onPlayerChat, can cancel or change it. That event's recipient set is ignored, and
	 * if it is not cancelled the text is broadcast to all players. Returns true in every case.
	 */
	public boolean shoutMessage(Player player, String message) {
		
		if(plugin.shoutCaps) {
			// Upper-casing happens before the prefix is added, so the prefix keeps its configured
			// case.
			message = message.toUpperCase();
		}
		
		message = ChatColor.valueOf(plugin.shoutColor) + plugin.shoutPrefix + message;
		
		PlayerChatEvent ev = new PlayerChatEvent(player, message);
		plugin.getServer().getPluginManager().callEvent(ev);
		// The format is filled in with the display name and message as its two arguments, using
		// whatever the listeners left in the event. This happens before the cancel check.
		String brdCastMessage = String.format(ev.getFormat(), ev.getPlayer().getDisplayName(), ev.getMessage());
		
		if(!ev.isCancelled()) {
			plugin.getServer().broadcastMessage(brdCastMessage);
		}
		
		return true;
	}

	/**
	 * Works like shoutMessage, but if the event is not cancelled, it sends the text only to the
	 * players in the shouter's current world.
	 */
	public boolean shoutMessageToWorld(Player player, String message) {
		
		if(plugin.shoutCaps) {
			message = message.toUpperCase();
		}
		
		message = ChatColor.valueOf(plugin.shoutColor) + plugin.shoutPrefix + message;
		
		PlayerChatEvent ev = new PlayerChatEvent(player, message);
		plugin.getServer().getPluginManager().callEvent(ev);
		String brdCastMessage = String.format(ev.getFormat(), ev.getPlayer().getDisplayName(), ev.getMessage());
		
		if(!ev.isCancelled()) {
			List<Player> worldPlayers = player.getWorld().getPlayers();
			
			for(Player worldPlayer: worldPlayers) {
				worldPlayer.sendMessage(brdCastMessage);
			}
		}
		
		return true;
	}

	/**
	 * Needs the localareachat.listentoall permission, with no separate operator check here. Only
	 * the exact strings "on" and "off" are accepted, and the confirmation is sent before the flag
	 * is stored.
	 */
	public boolean switchChatListening(Player player, String mode) {
		boolean listens = false;
		
		if(!player.hasPermission("localareachat.listentoall"))
		{
			player.sendMessage("Not enough permissions");
			return false;
		}
		
		if(mode.equals("on")) {
			listens = true;
		} else if(mode.equals("off")) {
			listens = false;
		} else {
			player.sendMessage("Command not recognized. Use '/lac listen on' or '/lac listen off'");
			return false;
		}
		
		player.sendMessage(ChatColor.YELLOW + "Chat listening turned " + mode);
		
		for(ChatPlayer cPlayer: plugin.players) {
        	// Uses equals here, while onPlayerChat matches by reference; every matching entry is
        	// updated.
        	if(cPlayer.player.equals(player)) {
        		cPlayer.listeningToAll = listens;
        	}
		}
		
		return true;
	}

	/**
	 * An unknown mode name returns false with no message and leaves the mode unchanged. A change
	 * lasts only until the player quits, because a rejoin creates a new ChatPlayer with the
	 * default mode.
	 */
	public boolean switchChatMode(Player player, String mode) {

		ListenModes chatMode;
		if(mode.equals("public")) {
			chatMode = ListenModes.PUBLIC;
		} else if(mode.equals("world")) {
			chatMode = ListenModes.WORLD;
		} else if(mode.equals("private")) {
			chatMode = ListenModes.PRIVATE;
		} else if(mode.equals("region")) {
			chatMode = ListenModes.REGION;
		} else {
			return false;
		}
		
		player.sendMessage(ChatColor.YELLOW + "Chat mode switched to " + mode);

		for(ChatPlayer cPlayer: plugin.players) {
        	if(cPlayer.player.equals(player)) {
        		cPlayer.mode = chatMode;
        	}
		}
		
		return true;

	}

	public boolean showChatListening(Player player) {
		
		// On a permission failure, the notice goes to the server console through System.out, not
		// to the player.
		if(!player.hasPermission("localareachat.listentoall")) {
			System.out.println("Not enough permissions");
			return false;
		}
		
		for(ChatPlayer cPlayer: plugin.players) {
        	if(cPlayer.player.equals(player)) {
        		if(cPlayer.listeningToAll) {
        			player.sendMessage(ChatColor.YELLOW + "You are listening the chat");
        		} else {
        			player.sendMessage(ChatColor.YELLOW + "You are not listening to the chat");
        		}
        	}
		}
		
		return true;
	}

	public boolean showChatMode(Player player) {
		
		for(ChatPlayer cPlayer: plugin.players) {
        	if(cPlayer.player.equals(player)) {
        		String mode = "";
        		// Turns the enum back into the lower-case names that switchChatMode accepts.
        		if(cPlayer.mode == ListenModes.PRIVATE)
        			mode = "private";
        		else if (cPlayer.mode == ListenModes.WORLD)
        			mode = "world";
        		else if(cPlayer.mode == ListenModes.PUBLIC)
        			mode = "public";
        		else if(cPlayer.mode == ListenModes.REGION)
        			mode = "region";
        		
        		player.sendMessage(ChatColor.YELLOW + "Your chat mode is " + mode);
        	}
		}
		
        return true;
	}
	
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Every new player starts in the configured default mode with listen-to-all off.
		ChatPlayer cPlayer = new ChatPlayer(e.getPlayer(), plugin.defaultMode);
		this.plugin.players.add(cPlayer);
	}
	
	public void onPlayerQuit(PlayerQuitEvent e) {
		//	To delete player you need to remove him from array out of loop
		ChatPlayer playerToRemove = null;
		// If several entries match, the loop keeps only the last one found, and only that entry is
		// removed.
		for(ChatPlayer player: this.plugin.players) {
			if(player.player == e.getPlayer())
				playerToRemove = player;
		}
		if (playerToRemove != null)
			this.plugin.players.remove(playerToRemove);
	}

    /**
     * With WorldGuard, both block positions must have exactly the same non-empty set of applicable
     * regions, so a player standing in an extra nested region does not match. With Residence, both
     * must be in the same claimed residence. With NONE no case matches and the result is false.
     */
    private boolean inOneRegion(Player player1, Player player2, World world) {
        boolean inOne = false;
        switch(plugin.regionImp){
            case LocalAreaChat.RegionList.WORLDGUARD:{
                Vector pt1 = new Vector(player1.getLocation().getBlockX(), player1.getLocation().getBlockY(), player1.getLocation().getBlockZ());
                Vector pt2 = new Vector(player2.getLocation().getBlockX(), player2.getLocation().getBlockY(), player2.getLocation().getBlockZ());
                // worldGuardPlugin is non-null here, because setupWorldGuard sets regionImp to
                // NONE whenever it leaves the field null.
                ApplicableRegionSet set1 = plugin.worldGuardPlugin.getRegionManager(world).getApplicableRegions(pt1);
                ApplicableRegionSet set2 = plugin.worldGuardPlugin.getRegionManager(world).getApplicableRegions(pt2);
                if (!set1.getRegions().isEmpty() && set1.getRegions().equals(set2.getRegions()))
                    inOne = true;
                break;
            }
            case LocalAreaChat.RegionList.RESIDENCE:{
                Location loc1 = player1.getLocation();
                Location loc2 = player2.getLocation();
                ClaimedResidence res1 = Residence.getResidenceManger().getByLoc(loc1);
                ClaimedResidence res2 = Residence.getResidenceManger().getByLoc(loc2);
                // Compares by reference; two players who are both outside any residence get null
                // and do not match.
                if (res1 != null && res1 == res2)
                    inOne = true;
                break;
            }
        }
        return inOne;
    }
}
