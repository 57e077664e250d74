// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private long ticksLeft, period;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.ticksLeft = delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}

	// Called by the server each tick.
	public void tick() {
		if (--ticksLeft <= 0) {
			run();
			ticksLeft = period;
		}
	}
}
