// Stand-in for Residence's ResidenceManager: the claimed residences by their names.
package com.bekvon.bukkit.residence.protection;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public class ResidenceManager {
	private final Map<String, ClaimedResidence> residences = new LinkedHashMap<String, ClaimedResidence>();

	public void addResidence(ClaimedResidence residence) {
		residences.put(residence.name, residence);
	}

	//	The residence that holds the location, or null where none does
	public ClaimedResidence getByLoc(Location location) {
		for (ClaimedResidence residence : residences.values())
			if (residence.contains(location))
				return residence;
		return null;
	}
}
