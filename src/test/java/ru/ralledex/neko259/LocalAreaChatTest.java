/*
 * Drives the chat plug-in end to end: each test writes a config.yml into a fresh folder, starts a
 * Server on that folder and feeds it a script of join, move, quit, reload, region, residence and
 * chat lines. Everything players are sent is captured by redirecting System.out for the run.
 * Assertions then search that capture for lines of the form NAME <- message. Folders and output
 * belong to one run, but residences go into a static manager and so stay for the rest of the JVM.
 */
package ru.ralledex.neko259;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//	Each test plays lines through the stand-in server and reads what the players were sent
public class LocalAreaChatTest {
	/**
	 * Each newFolder call gives a distinct directory, so no run sees another run's config.yml.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns all text printed during the run; radius, mode and region fill their keys, while the
	 * shout settings are fixed to the prefix '[Shout] ', capitals on and red.
	 */
	String run(int radius, String mode, String region, String... lines) throws Exception {
		File dir = folder.newFolder();
		// The path must match plugins/NAME/config.yml, where NAME is the name in plugin.yml, or
		// the server will not find it.
		File config = new File(dir, "plugins/LocalAreaChat/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "radius: " + radius + "\ndefault-mode: " + mode
				+ "\nshout-prefix: '[Shout] '\nshout-caps: true\nshout-color: red\nregion: " + region + "\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Players print what they receive, so the buffer catches it; finally restores the real
		// stream even when the run throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Server(dir).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(stdout);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Defaults: radius 100, private mode, no region plug-in.
	 */
	String run(String... lines) throws Exception {
		return run(100, "private", "none", lines);
	}

	@Test
	public void enableReadsConfigAndDisableLogs() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		Logger logger = Logger.getLogger("LocalAreaChat");
		logger.addHandler(handler);
		String out = run(200, "private", "none", "join a w 0 0 0", "join b w 150 0 0", "a: hi");
		logger.removeHandler(handler);
		// StreamHandler buffers its records, so it is flushed before the log is read.
		handler.flush();
		assertTrue(out.contains("b <- <a> hi"));
		assertTrue(log.toString().contains("LocalAreaChat is disabled!"));
		// An empty default-mode must still deliver: b at 50 blocks, inside radius 100, hears a.
		assertTrue(run(100, "", "none", "join a w 0 0 0", "join b w 50 0 0", "a: hi").contains("b <- <a> hi"));
		// Reload disables and re-enables the plug-in after the joins; c at 500 blocks must still
		// fall outside radius 100.
		out = run("join a w 0 0 0", "join c w 500 0 0", "reload", "a: hi");
		assertFalse(out.contains("c <- <a> hi"));
	}

	@Test
	public void quitPlayerNoLongerHearsNorBreaksChat() throws Exception {
		// b is sent its mode before quitting, so it was reachable while online; after quit it must
		// get nothing, and a hears its own line.
		String out = run("join a w 0 0 0", "join b w 1 0 0", "join c w 500 0 0", "b: /lac mode", "quit b", "a: hi");
		assertTrue(out.contains("b <- " + ChatColor.YELLOW + "Your chat mode is private"));
		assertTrue(out.contains("a <- <a> hi"));
		assertFalse(out.contains("b <- <a> hi"));
		assertFalse(out.contains("c <- <a> hi"));
	}

	@Test
	public void chatReachesPlayersByMode() throws Exception {
		// b is exactly 100 blocks away and is expected to hear; c, moved to 101 blocks straight
		// up, is not; d in world x hears only the public line.
		String out = run("join a w 0 0 0", "join b w 0 0 100", "join c w 101 0 0", "join d x 0 0 0", "move c w 0 101 0",
				"a: near", "a: /lac mode world", "a: world", "a: /lac mode public", "a: all");
		assertTrue(out.contains("b <- <a> near"));
		assertFalse(out.contains("c <- <a> near"));
		assertFalse(out.contains("d <- <a> near"));
		assertTrue(out.contains("c <- <a> world"));
		assertFalse(out.contains("d <- <a> world"));
		assertTrue(out.contains("d <- <a> all"));
	}

	@Test
	public void listenerHearsEveryChatLine() throws Exception {
		// Only l has localareachat.listentoall, and it sits in another world, so it hears a only
		// by listening; a bare /lac listen reports the state.
		String out = run("join a w 0 0 0", "join l x 0 0 0 localareachat.listentoall", "join n w 500 0 0",
				"l: /lac listen on", "l: /lac listen", "a: hi", "n: /lac listen on", "l: /lac listen off", "a: bye");
		assertTrue(out.contains("l <- " + ChatColor.YELLOW + "Chat listening turned on"));
		assertTrue(out.contains("l <- " + ChatColor.YELLOW + "You are listening the chat"));
		assertTrue(out.contains("l <- <a> hi"));
		assertFalse(out.contains("n <- <a> hi"));
		assertTrue(out.contains("n <- Not enough permissions"));
		assertFalse(out.contains("l <- <a> bye"));
	}

	@Test
	public void modeSwitchesAndShows() throws Exception {
		// loud is not a mode, so onCommand returning false makes the server send the usage from
		// plugin.yml.
		String out = run("join a w 0 0 0", "a: /lac mode world", "a: /lac mode", "a: /lac mode loud", "a: /lac mode region", "a: /lac mode");
		assertTrue(out.contains("a <- " + ChatColor.YELLOW + "Chat mode switched to world"));
		assertTrue(out.contains("a <- " + ChatColor.YELLOW + "Your chat mode is world"));
		assertTrue(out.contains("a <- " + ChatColor.YELLOW + "Your chat mode is region"));
		assertTrue(out.contains("a <- /lac listen [on|off] | /lac mode [public|world|private|region]"));
	}

	@Test
	public void shoutReachesEveryoneOnlyWithPermission() throws Exception {
		// b, 500 blocks away in another world, still gets a's shout, upper-cased and prefixed per
		// the settings in run; b's own denied shout must produce no chat line.
		String out = run("join a w 0 0 0 localareachat.shout", "join b x 500 0 0", "a: /shout hi there", "b: /shout hi");
		assertTrue(out.contains("b <- <a> " + ChatColor.RED + "[Shout] HI THERE"));
		assertTrue(out.contains("b <- " + ChatColor.RED + "You don't have permission to use this command."));
		assertFalse(out.contains("<b> "));
	}

	@Test
	public void shoutToWorldReachesOnlyTheWorld() throws Exception {
		// The op word passes the permission check, since Player.hasPermission grants every node to
		// an op.
		String out = run("join a w 0 0 0 op", "join b w 500 0 0", "join c x 0 0 0", "a: /shoutw hi", "b: /shoutw no");
		assertTrue(out.contains("b <- <a> " + ChatColor.RED + "[Shout] HI"));
		assertFalse(out.contains("c <- <a> "));
		assertTrue(out.contains("b <- " + ChatColor.RED + "You don't have permission to use this command."));
	}

	@Test
	public void worldGuardRegionIsHeardInsideOnly() throws Exception {
		// Radius 5 with region home from 0 to 10: b is about 13.9 blocks from a but in the same
		// region, so it hears hi, then not far once a is private; d is 39 blocks from c.
		String out = run(5, "region", "worldguard", "region home w 0 0 0 10 10 10", "join a w 1 1 1", "join b w 9 9 9", "join c w 11 1 1",
				"join d w 50 1 1", "a: hi", "c: out", "a: /lac mode private", "a: far");
		assertTrue(out.contains("b <- <a> hi"));
		assertFalse(out.contains("c <- <a> hi"));
		assertFalse(out.contains("d <- <c> out"));
		assertFalse(out.contains("b <- <a> far"));
	}

	@Test
	public void residenceIsHeardInsideOnly() throws Exception {
		// c is 11 blocks from a but in shed, not home, so it must not hear; e is 10 blocks from d,
		// both outside every residence, and must not hear either.
		String out = run(100, "region", "residence", "residence home w 0 0 0 10 10 10", "residence shed w 11 0 0 20 10 10",
				"join a w 1 1 1", "join b w 9 9 9", "join c w 12 1 1", "join d w 30 1 1", "join e w 40 1 1", "a: hi", "d: out");
		assertTrue(out.contains("b <- <a> hi"));
		assertFalse(out.contains("c <- <a> hi"));
		assertFalse(out.contains("e <- <d> out"));
	}
}
