// Stand-in for WorldGuard's RegionManager: the regions of one world by their ids.
package com.sk89q.worldguard.protection.managers;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	//	A new set, on each call, of the regions that hold the point
	public ApplicableRegionSet getApplicableRegions(Vector point) {
		Set<ProtectedRegion> applicable = new HashSet<ProtectedRegion>();
		for (ProtectedRegion region : regions.values())
			if (region.contains(point))
				applicable.add(region);
		return new ApplicableRegionSet(applicable);
	}
}
