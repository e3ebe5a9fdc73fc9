// Stand-in for WorldEdit's Vector: a block's coordinates.
package com.sk89q.worldedit;

public class Vector {
	private final int x, y, z;

	public Vector(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	//	True when this point lies in the box between the two corners
	public boolean containedWithin(Vector corner1, Vector corner2) {
		return between(x, corner1.x, corner2.x) && between(y, corner1.y, corner2.y) && between(z, corner1.z, corner2.z);
	}

	private static boolean between(int value, int end1, int end2) {
		return Math.min(end1, end2) <= value && value <= Math.max(end1, end2);
	}
}
