/*
 * Bukkit plugin entry point that reads the chat radius, default speaking mode, shout settings and
 * region backend from the configuration when enabled. It then builds a ChatPlayer record for each
 * player already online and registers LocalAreaChatPlayerListener for chat, join and quit events.
 * The players list and these settings are shared state that the listener reads and changes through
 * its plugin reference, so onEnable must finish before any event is handled. Commands send shout,
 * shoutw and the lac subcommands to listener methods after argument and permission checks.
 */
package ru.ralledex.neko259;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * LocalAreaChat for Bukkit
 */
public class LocalAreaChat extends JavaPlugin {
	//	Chat modes a player can speak in
	public enum ListenModes{
		PUBLIC,
		WORLD,
		PRIVATE,
        REGION
	}
	/**
	 * Created together with the plugin, so it holds this instance from the start and can reach
	 * players, defaultMode, radius and the shout fields.
	 */
	private final LocalAreaChatPlayerListener playerListener = new LocalAreaChatPlayerListener(this);
	/**
	 * Assigned only by setupWorldGuard, and it stays null unless the region setting is worldguard
	 * and the WorldGuard plugin is found.
	 */
	public WorldGuardPlugin worldGuardPlugin;
	
	/**
	 * Maximum straight-line block distance at which PRIVATE mode delivers a message; the boundary
	 * is inclusive.
	 */
	int radius;
    public Logger logger;
	
	ListenModes defaultMode;
	String shoutPrefix;
	boolean shoutCaps;
	String shoutColor;
	
    // for access to RegionList's constants
    public final class RegionList
    {
    	/**
    	 * Plain int codes, so inOneRegion can use them directly as switch case labels.
    	 */
    	public static final int NONE        = 0;
    	public static final int WORLDGUARD   = 1;
    	public static final int RESIDENCE   = 2;
    }
    
    // Region Implementation
    int regionImp;
    
	//	Players in game list
	List<ChatPlayer> players;
    @Override
    public void onDisable() {
        logger.log(Level.INFO, "LocalAreaChat is disabled!");
    }
    @SuppressWarnings("deprecation")
	@Override
    public void onEnable() {
    	
    	logger = Logger.getLogger("LocalAreaChat");
        PluginManager pm = getServer().getPluginManager();
        PluginDescriptionFile pdfFile = this.getDescription();

        // The configuration must be loaded before any of the reads below, or they would all return
        // their defaults.
        this.getConfiguration().load();
        // The field's own value is the fallback, so a missing radius key leaves it at 0, and
        // PRIVATE mode then reaches only players on the same block position.
        this.radius = this.getConfiguration().getInt("radius", this.radius);
        String modeFromConfig = this.getConfiguration().getString("default-mode", "private");
        // The comparison is case-sensitive, and any other value falls through to REGION, so
        // "Public" or a misspelling selects REGION.
        if(modeFromConfig.equals("public"))
			this.defaultMode = ListenModes.PUBLIC;
        else if(modeFromConfig.equals("world"))
        	this.defaultMode = ListenModes.WORLD;
        else if(modeFromConfig.equals("private"))
        	this.defaultMode = ListenModes.PRIVATE;
        else
        	this.defaultMode = ListenModes.REGION;

        // Logs the raw configured text, not the mode it resolved to.
        logger.log(Level.INFO,"Default mode is set to "+modeFromConfig);
        
        this.shoutPrefix = this.getConfiguration().getString("shout-prefix", "[Shout] ");
        // Falls back to the field's current value, which is false before anything is set.
        this.shoutCaps = this.getConfiguration().getBoolean("shout-caps", this.shoutCaps);
        // Upper-cased so that ChatColor.valueOf in the shout methods can match a constant name,
        // e.g. "red" becomes RED; a name that is not a ChatColor constant makes that call throw
        // when someone shouts.
        this.shoutColor = this.getConfiguration().getString("shout-color", "red").toUpperCase();
        
        // Region Implementation
        String regionFromConfig = this.getConfiguration().getString("region", "none");
        // Same fall-through rule as the mode setting: any value other than none or worldguard
        // selects RESIDENCE.
        if(regionFromConfig.equals("none"))
        	this.regionImp = RegionList.NONE;
        else if (regionFromConfig.equals("worldguard")) // worldguard
        	this.regionImp = RegionList.WORLDGUARD;
        else // residence
        	this.regionImp = RegionList.RESIDENCE;
        logger.log(Level.INFO,"Region implementation is set to "+regionFromConfig);

    	// setupWorldGuard can reset regionImp to NONE, so it must run after the value is parsed.
    	if (this.regionImp == RegionList.WORLDGUARD)
    		setupWorldGuard();
        
        // Players who are already online get a record here because no join event will arrive for
        // them.
        players = new ArrayList<ChatPlayer>();
        for(Player player: getServer().getOnlinePlayers())
        	players.add(new ChatPlayer(player, defaultMode));
        logger.log(Level.INFO, "Radius set to " + this.radius);
        pm.registerEvent(Event.Type.PLAYER_CHAT, playerListener, Event.Priority.Normal, this);
        pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Normal, this);
        pm.registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Normal, this);
        logger.log(Level.INFO, pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled!" );
        
    }
    
    /**
     * Each argument is appended with a trailing space, so "/shout hi there" gives "hi there " with
     * a space at the end.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	
    	if(!(sender instanceof Player))
    		return false;
    	Player player = (Player) sender;
    	StringBuilder message = new StringBuilder();
    	
    	for(String arg: args) {
    		message.append(arg+' ');
    	}
    	
    	// If shout or shoutw has no arguments, or the permission check fails, control falls
    	// through to the lac check below, which returns false for these commands.
    	if(cmd.equals(this.getCommand("shout")) && args.length > 0)
    	{
    		// Operators pass even without the permission node.
    		if(player.hasPermission("localareachat.shout") || sender.isOp())
    			return playerListener.shoutMessage(player, message.toString());
    		else {
    			sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
    		}
    	} else if(cmd.equals(this.getCommand("shoutw")) && args.length > 0)
    	{
    		if(player.hasPermission("localareachat.shoutw") || sender.isOp())
    			return playerListener.shoutMessageToWorld(player, message.toString());
    		else {
    			sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
    		}
    	} 
    	
        if(cmd.equals(this.getCommand("lac")))
        {
        	// The two-argument forms change state and the one-argument forms report it; any other
        	// shape returns false.
        	if(args.length == 2 && args[0].equals("listen")) {
        		return playerListener.switchChatListening(player, args[1]);
        	} else if(args.length == 2 && args[0].equals("mode")) {
        		return playerListener.switchChatMode(player, args[1]);
        	} else if(args.length == 1 && args[0].equals("listen")) {
        		return playerListener.showChatListening(player);
        	} else if(args.length == 1 && args[0].equals("mode")) {
        		return playerListener.showChatMode(player);
        	} else {
        		return false;
        	}
        } else {
        	return false;
        } 
    }

    /**
     * If no plugin named WorldGuard is present, or it is of another type, region handling drops to
     * NONE, and inOneRegion then never reports a shared region.
     */
    private void setupWorldGuard() {
        Plugin worldGuard = getServer().getPluginManager().getPlugin("WorldGuard");

        if (worldGuard == null || !(worldGuard instanceof WorldGuardPlugin)) {
        	worldGuardPlugin = null;
        	logger.log(Level.WARNING, "WorldGuard not detected");
        	this.regionImp = RegionList.NONE;
        	return;
        }
        worldGuardPlugin =  (WorldGuardPlugin) worldGuard;
    }
}
