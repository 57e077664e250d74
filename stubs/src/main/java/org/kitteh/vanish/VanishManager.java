// Stand-in for the VanishNoPacket plug-in.
package org.kitteh.vanish;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class VanishManager {
	private final Set<Player> vanished = new HashSet<Player>();

	public boolean isVanished(Player player) {
		return vanished.contains(player);
	}

	public void vanish(Player player) {
		vanished.add(player);
	}
}
