package org.elrorio.blazr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.Inventory;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class InventoryUtil {
	/**
	 * Writes the inventory's size, then the ItemStack of each slot in order (null for an empty
	 * slot), and returns those bytes in Base64.
	 */
	public static String toBase64(Inventory inventory) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes);
		out.writeInt(inventory.getSize());
		for (int i = 0; i < inventory.getSize(); i++)
			out.writeObject(inventory.getItem(i));
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
