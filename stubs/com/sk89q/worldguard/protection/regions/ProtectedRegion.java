// Stand-in for WorldGuard's ProtectedRegion: a named box of blocks.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

/**
 * Concrete here; WorldGuard's ProtectedRegion is abstract.
 */
public class ProtectedRegion {
	private final String id;
	private final Vector corner1, corner2;

	public ProtectedRegion(String id, Vector corner1, Vector corner2) {
		this.id = id;
		this.corner1 = corner1;
		this.corner2 = corner2;
	}

	public String getId() {
		return id;
	}

	public boolean contains(Vector point) {
		return point.containedWithin(corner1, corner2);
	}
}
