/*
 * Writes each player's inventory from ExtraStorage.Inventories to a file named after the player in
 * the plugin data folder, but only when that player's ExtraStorage.invChanged flag is true, then
 * clears the flag once the file is written. run() walks the shared maps and WriteInvBase64 does
 * the Base64 encoding and file write.
 */
package org.elrorio.blazr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.elrorio.extrastorage.main.java.ExtraStorage;

public class SaveTask extends BukkitRunnable
{
	private final JavaPlugin plugin;

	public SaveTask(JavaPlugin plugin)
    {
        this.plugin = plugin;
    }

	@Override
	public void run()
	{
		// save all changed inventories
		Iterator<Map.Entry<String, Inventory>> it = ExtraStorage.Inventories.entrySet().iterator();
		
	    while(it.hasNext())
	    {
	        Map.Entry<String, Inventory> pair = it.next();
	        String playerName = pair.getKey();
	        
	        // Every name in Inventories needs an entry in invChanged, since unboxing a missing
	        // (null) value throws here.
	        if (ExtraStorage.invChanged.get(playerName))
	        {
	        	if (WriteInvBase64(playerName, plugin))
	        		ExtraStorage.invChanged.put(playerName, false);
	        }
	    }
	}
	
	/**
	 * Write a inventory to a file based on the playername
	 * 
	 * @param playerName
	 * @param plugin
	 * @return true if the file was written
	 */
	public static boolean WriteInvBase64(String playerName, Plugin plugin) {
		
		// Write inventory to the file, if possible!
        try {
            String saveLoc = plugin.getDataFolder().getCanonicalPath() + File.separator + playerName;
            
			String inventoryString = InventoryUtil.toBase64(ExtraStorage.Inventories.get(playerName));
    		
			// FileWriter replaces any existing file, so each save holds only the newest inventory.
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveLoc));
			try {
				bw.write(inventoryString);
				bw.newLine();
			} finally {
				bw.close();
			}
			return true;
        } catch (IOException e) {
            // The flag stays set, so run() tries again on its next pass.
            e.printStackTrace();
            return false;
        }
	}
}
