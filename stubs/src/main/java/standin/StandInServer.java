// Stand-in for the Minecraft server: loads the plug-in named by plugin.yml, turns console lines into events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.VanishPlugin;

public class StandInServer extends Server {
	private final Map<String, Player> players = new HashMap<String, Player>();
	private File serverFolder;

	public Player player(String name) {
		// Creates a Player on first mention, so events work for names that never joined; a real
		// server has only online players.
		return players.computeIfAbsent(name, Player::new);
	}

	private JavaPlugin enable(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(this, description, new File(serverFolder, "plugins" + File.separator + description.getName()));
		getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	public JavaPlugin load(File serverFolder) throws Exception {
		this.serverFolder = serverFolder;
		// Reads a single plugin.yml from the classpath rather than scanning plugin jars.
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		return enable((JavaPlugin) Class.forName(description.getMain()).newInstance(), description);
	}

	public void join(String name) {
		getPluginManager().callEvent(new PlayerJoinEvent(player(name)));
	}

	public PlayerPickupItemEvent pickup(String name, Material type, int amount) {
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(player(name), new Item(new ItemStack(type, amount)));
		getPluginManager().callEvent(event);
		return event;
	}

	public void vanish(String name) {
		// VanishNoPacket is enabled only on the first vanish, not at startup.
		if (getPluginManager().getPlugin("VanishNoPacket") == null)
			enable(new VanishPlugin(), new PluginDescriptionFile("VanishNoPacket", "0", ""));
		((VanishPlugin) getPluginManager().getPlugin("VanishNoPacket")).getManager().vanish(player(name));
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		JavaPlugin plugin = server.load(new File(args.length > 0 ? args[0] : "target/server"));
		System.out.println("Enabled, data folder " + plugin.getDataFolder()
				+ ". Commands: join NAME, pickup NAME MATERIAL AMOUNT, vanish NAME, tick N, stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("join")) {
				server.join(word[1]);
				line = word[1] + " joined";
			} else if (word[0].equals("pickup")) {
				PlayerPickupItemEvent event = server.pickup(word[1], Material.valueOf(word[2].toUpperCase()),
						Integer.parseInt(word[3]));
				line += ": cancelled " + event.isCancelled() + ", ground item removed " + event.getItem().isDead();
			} else if (word[0].equals("vanish")) {
				server.vanish(word[1]);
				line = word[1] + " vanished";
			} else if (word[0].equals("tick")) {
				server.tick(Long.parseLong(word[1]));
				line = "ran " + word[1] + " ticks";
			} else
				line = "unknown command";
			System.out.println("> " + line);
		}
		// Calls onDisable directly, without the plugin manager.
		plugin.onDisable();
		System.out.println("> plug-in disabled, server stopped");
	}
}
