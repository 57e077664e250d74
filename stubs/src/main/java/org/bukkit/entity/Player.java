// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;

public class Player {
	private final String name;
	private final Location location = new Location();

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Prints a line instead of playing the effect, unlike Bukkit.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		System.out.println(name + " hears " + effect);
	}
}
