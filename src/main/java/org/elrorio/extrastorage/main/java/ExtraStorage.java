package org.elrorio.extrastorage.main.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.elrorio.blazr.SaveTask;
import org.elrorio.extrastorage.main.java.compatibility.VNPCompat;

/**
 * Gives each player an extra storage that the items they pick up go into, saved by SaveTask.
 */
public class ExtraStorage extends JavaPlugin implements Listener {
	// Ticks between saves: a minute at 20 ticks a second.
	public static final long SAVE_PERIOD = 1200L;

	// Keyed by the lowercased player name.
	public static Map<String, Inventory> Inventories = new HashMap<String, Inventory>();
	// True while a player's storage has changed since the last save.
	public static Map<String, Boolean> invChanged = new HashMap<String, Boolean>();
	// Millis of the last update check, 0 until loaded.
	public static long lastCheckTime = 0L;

	@Override
	public void onEnable() {
		new File(getDataFolder(), "data").mkdirs();
		getServer().getPluginManager().registerEvents(this, this);
		new SaveTask(this).runTaskTimer(this, SAVE_PERIOD, SAVE_PERIOD);

		if (!UpToDate.isUpToDate(this))
			getLogger().info("A newer version is published: " + UpToDate.newVersion);
	}

	@Override
	public void onDisable() {
		// Writes what changed since the last period.
		new SaveTask(this).run();
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		String name = event.getPlayer().getName().toLowerCase();
		if (!Inventories.containsKey(name)) {
			Inventories.put(name, getServer().createInventory(null, 54));
			invChanged.put(name, false);
		}
	}

	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		if (!Inventories.containsKey(event.getPlayer().getName().toLowerCase()))
			return;

		if (getServer().getPluginManager().getPlugin("VanishNoPacket") != null)
			VNPCompat.vanishPlayerPickupItemEvent(event, this);
		else
			VNPCompat.storePickedUpItem(event);
	}
}
