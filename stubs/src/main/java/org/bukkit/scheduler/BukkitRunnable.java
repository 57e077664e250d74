// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private long wait, period;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.wait = delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}

	public void tick() {
		if (--wait <= 0) {
			run();
			wait = period;
		}
	}
}
