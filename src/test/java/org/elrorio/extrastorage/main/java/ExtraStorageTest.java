/*
 * Drives ExtraStorage end to end through StandInServer, which builds it from plugin.yml and calls
 * onEnable. The plug-in keeps its storage maps, lastCheckTime and newVersion in static fields, so
 * reset clears them before each test. Reset also points the extrastorage.feed property at a file
 * in a fresh temporary folder. Each test then calls join, pickup, vanish and tick on the server
 * and checks event flags, the storage maps, saved files and messages logged under the plug-in's
 * name.
 */
package org.elrorio.extrastorage.main.java;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Starts the plug-in as the stand-in server does, through plugin.yml and onEnable. */
public class ExtraStorageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final StandInServer server = new StandInServer();
	private final List<String> logged = new ArrayList<String>();
	private JavaPlugin plugin;

	@Before
	public void reset() {
		ExtraStorage.Inventories.clear();
		ExtraStorage.invChanged.clear();
		ExtraStorage.lastCheckTime = 0L;
		// Assigns the literal itself, since UpToDate compares newVersion with "" by reference.
		UpToDate.newVersion = "";
		// No such file, so the update check fails.
		System.setProperty("extrastorage.feed", new File(folder.getRoot(), "none.rss").toURI().toString());
		// The filter records each message and, since add returns true, still lets every record
		// through.
		Logger.getLogger("ExtraStorage").setFilter(record -> logged.add(record.getMessage()));
	}

	private void start(String... players) throws Exception {
		plugin = server.load(folder.getRoot());
		for (String name : players)
			server.join(name);
	}

	/**
	 * UpToDate drops the title up to its first space plus one more character, so "Release v2.0"
	 * yields "2.0".
	 */
	private void publish(String title) throws Exception {
		File feed = new File(folder.getRoot(), "files.rss");
		Files.write(feed.toPath(), ("<rss><channel><item><title>" + title + "</title></item></channel></rss>").getBytes("UTF-8"));
		System.setProperty("extrastorage.feed", feed.toURI().toString());
	}

	private static void assertStack(Material type, int amount, Object stack) {
		assertEquals(type, ((ItemStack) stack).getType());
		assertEquals(amount, ((ItemStack) stack).getAmount());
	}

	/**
	 * Trims before decoding; a plain ObjectInputStream can read the data because
	 * BukkitObjectOutputStream here adds nothing to ObjectOutputStream.
	 */
	private static ObjectInputStream decode(File file) throws Exception {
		String base64 = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
		return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
	}

	@Test
	public void pickedUpItemsGoIntoExtraStorageUnderTheLowercasedName() throws Exception {
		start("Steve");
		PlayerPickupItemEvent stone = server.pickup("Steve", Material.STONE, 3);
		PlayerPickupItemEvent diamond = server.pickup("Steve", Material.DIAMOND, 1);

		assertTrue(stone.isCancelled() && diamond.isCancelled());
		assertTrue(stone.getItem().isDead() && diamond.getItem().isDead());
		// addItem fills the first empty slot, so stone takes slot 0 and diamond slot 1.
		assertStack(Material.STONE, 3, ExtraStorage.Inventories.get("steve").getItem(0));
		assertStack(Material.DIAMOND, 1, ExtraStorage.Inventories.get("steve").getItem(1));
		assertTrue(ExtraStorage.invChanged.get("steve"));

		// A player with no entry picks up as usual.
		PlayerPickupItemEvent usual = server.pickup("Nobody", Material.DIRT, 1);
		assertFalse(usual.isCancelled() || usual.getItem().isDead());
	}

	@Test
	public void vanishedPlayerPicksUpNothingWithVanishNoPacketLoaded() throws Exception {
		start("ghost", "Alex");
		// Vanishing enables a VanishPlugin under the name VanishNoPacket, so both pickups below
		// take the vanish branch.
		server.vanish("ghost");
		PlayerPickupItemEvent hidden = server.pickup("ghost", Material.DIRT, 5);
		PlayerPickupItemEvent seen = server.pickup("Alex", Material.SAND, 2);

		assertTrue(hidden.isCancelled());
		assertFalse(hidden.getItem().isDead());
		assertNull(ExtraStorage.Inventories.get("ghost").getItem(0));
		assertFalse(ExtraStorage.invChanged.get("ghost"));
		assertTrue(seen.isCancelled() && seen.getItem().isDead());
		assertStack(Material.SAND, 2, ExtraStorage.Inventories.get("alex").getItem(0));
		assertTrue(ExtraStorage.invChanged.get("alex"));
	}

	@Test
	public void changedStorageIsSavedEachPeriodAndAtDisable() throws Exception {
		start("Steve", "idle");
		server.pickup("Steve", Material.STONE, 3);
		server.pickup("Steve", Material.DIAMOND, 1);
		File saved = new File(plugin.getDataFolder(), "steve");

		// The save timer starts with a delay of SAVE_PERIOD ticks and counts one down per tick, so
		// it first runs on tick 1200, not 1199.
		server.tick(ExtraStorage.SAVE_PERIOD - 1);
		assertFalse(saved.exists());
		server.tick(1);
		ObjectInputStream in = decode(saved);
		// The layout is the size, then one object per slot in order; slot 2 is empty.
		assertEquals(54, in.readInt());
		assertStack(Material.STONE, 3, in.readObject());
		assertStack(Material.DIAMOND, 1, in.readObject());
		assertNull(in.readObject());
		assertFalse(ExtraStorage.invChanged.get("steve"));
		// idle never picked anything up, so no file is expected for it.
		assertFalse(new File(plugin.getDataFolder(), "idle").exists());

		server.pickup("Steve", Material.SAND, 2);
		// onDisable runs one save directly, which must clear the flag set by the sand pickup.
		plugin.onDisable();
		assertFalse(ExtraStorage.invChanged.get("steve"));
	}

	@Test
	public void newerPublishedVersionIsLoggedCachedAndNotAskedAgainWithinTheHour() throws Exception {
		publish("Release v2.0");
		start();
		// Repointed after start, so a fresh fetch would now see 1.0.
		publish("Release v1.0");

		assertTrue(logged.contains("A newer version is published: 2.0"));
		File data = new File(plugin.getDataFolder(), "data");
		assertEquals("2.0", Files.readAllLines(new File(data, "LatestVersion").toPath()).get(0));
		assertTrue(new File(data, "LastUpdateCheckTime").exists());
		// Within the hour the feed, now equal to the running version, is not asked again.
		assertFalse(UpToDate.isUpToDate(plugin));
	}

	@Test
	public void equalPublishedVersionIsUpToDate() throws Exception {
		publish("Release v1.0");
		start();

		assertEquals("1.0", UpToDate.newVersion);
		assertTrue(logged.isEmpty());
	}

	@Test
	public void unreachableFeedCountsAsUpToDate() throws Exception {
		start();

		assertTrue(logged.isEmpty());
		// The missing feed makes getNewVersion return null, so equalsIgnoreCase throws and the
		// catch in isUpToDate reports true; lastCheckTime stays 0, so this call fetches again.
		assertTrue(UpToDate.isUpToDate(plugin));
	}
}
