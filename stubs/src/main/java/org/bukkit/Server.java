// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	public final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Inventory createInventory(InventoryHolder owner, int size) {
		return new Inventory(size);
	}

	// Runs the scheduled tasks for the given number of ticks.
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++)
			for (BukkitRunnable task : tasks)
				task.tick();
	}
}
