package org.elrorio.extrastorage.main.java.compatibility;

import org.bukkit.Effect;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.Plugin;
import org.kitteh.vanish.VanishPlugin;
import org.elrorio.extrastorage.main.java.ExtraStorage;

public class VNPCompat {
	/**
	 * Call only when VanishNoPacket is loaded and the player has an entry in Inventories.
	 */
	public static void vanishPlayerPickupItemEvent(PlayerPickupItemEvent event,
			Plugin plugin) {
		VanishPlugin vnp = (VanishPlugin) (plugin.getServer()
				.getPluginManager().getPlugin("VanishNoPacket"));
		if (vnp.getManager().isVanished(event.getPlayer())) {
			event.setCancelled(true);
		} else {
			storePickedUpItem(event);
		}

	}

	/**
	 * Moves the picked-up item into the player's entry in Inventories instead of the normal
	 * inventory.
	 */
	public static void storePickedUpItem(PlayerPickupItemEvent event) {
		ExtraStorage.Inventories.get(
				event.getPlayer().getName().toLowerCase()).addItem(
				event.getItem().getItemStack());
		// Keyed by the lowercased name, as Inventories is.
		ExtraStorage.invChanged.put(event.getPlayer().getName().toLowerCase(), true);
		event.getItem().remove();
		// Cancelled after the manual transfer so the item is not also added to the normal
		// inventory.
		event.setCancelled(true);
		event.getPlayer().playEffect(event.getPlayer().getLocation(),
				Effect.CLICK1, 5);
	}
}
