// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;

/**
 * Plain Serializable here; Bukkit's uses ConfigurationSerializable instead.
 */
public class ItemStack implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}
}
