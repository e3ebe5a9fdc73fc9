// Stand-in for Residence's ClaimedResidence: a named box of blocks in one world.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;

public class ClaimedResidence {
	final String name;
	private final Location corner1, corner2;

	public ClaimedResidence(String name, Location corner1, Location corner2) {
		this.name = name;
		this.corner1 = corner1;
		this.corner2 = corner2;
	}

	boolean contains(Location location) {
		return location.getWorld() == corner1.getWorld() && between(location.getBlockX(), corner1.getBlockX(), corner2.getBlockX())
				&& between(location.getBlockY(), corner1.getBlockY(), corner2.getBlockY())
				&& between(location.getBlockZ(), corner1.getBlockZ(), corner2.getBlockZ());
	}

	private static boolean between(int value, int end1, int end2) {
		return Math.min(end1, end2) <= value && value <= Math.max(end1, end2);
	}
}
