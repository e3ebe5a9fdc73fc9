// Stand-in for the Residence plug-in: its residence manager.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.protection.ResidenceManager;

public class Residence {
	private static final ResidenceManager manager = new ResidenceManager();

	public static ResidenceManager getResidenceManger() {
		return manager;
	}
}
