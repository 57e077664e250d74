package org.elrorio.extrastorage.main.java;

import org.bukkit.Effect;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.Plugin;
import org.kitteh.vanish.VanishPlugin;

public class VNPCompat
{
	// Vanished players pick up nothing; everyone else gets the item put into their extra storage.
	protected static void vanishPlayerPickupItemEvent(PlayerPickupItemEvent e, Plugin p)
	{
		VanishPlugin vnp = (VanishPlugin) p.getServer().getPluginManager().getPlugin("VanishNoPacket");

		if (!vnp.getManager().isVanished(e.getPlayer()))
		{
			// Inventories and invChanged are both keyed by the lowercased name.
			ExtraStorage.Inventories.get(e.getPlayer().getName().toLowerCase()).addItem(e.getItem().getItemStack());
			ExtraStorage.invChanged.put(e.getPlayer().getName().toLowerCase(), true);
			e.getItem().remove();
			// Cancelling blocks the normal pickup, so the item goes only into extra storage.
			e.setCancelled(true);
			e.getPlayer().playEffect(e.getPlayer().getLocation(), Effect.CLICK1, 5);
		}
		else
			e.setCancelled(true);
	}

}
