/*
 * Runs the plug-in end to end inside a Server that this class drives with console lines such as
 * join, quit, kick, as and stafftrack, and checks what gets printed and what ends up in
 * config.yml. run points System.out at a buffer and clears it on every call, so each call returns
 * only the output of its own lines; stop puts the real stream back after each test. The Server is
 * created on the first run and kept for the rest of that test, so players who join in one call are
 * still online in later calls. stored reads config.yml from the temp plugins folder under the key
 * StaffTrack.<uuid>.<name>.<key>.
 */
package me.F64.StaffTrack;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in through the stand-in server with console lines
class MainTest
{
	/**
	 * STAMP accepts any text followed by a two-digit day, a comma, a four-digit year, " @ " and
	 * hh:mm:ss.
	 */
	static final String STAMP = ".+ \\d\\d, \\d{4} @ \\d\\d:\\d\\d:\\d\\d", PREFIX = "§b[StaffTrack]§r ";
	static final PrintStream STDOUT = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@TempDir
	Path plugins;
	Server server;

	@AfterEach
	void stop()
	{
		System.setOut(STDOUT);
	}

	// What the console lines print, the server started on the first call
	String run(String... lines) throws Exception
	{
		System.setOut(new PrintStream(out, true, "UTF-8"));
		out.reset();
		server = server != null ? server : new Server(plugins.toFile());
		for (String line : lines)
		{
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	// What config.yml holds for the player
	String stored(String name, String key) throws Exception
	{
		try (FileInputStream in = new FileInputStream(plugins + "/StaffTrack/config.yml"))
		{
			return (String) new YamlConfiguration(in, null).get("StaffTrack." + Bukkit.getOfflinePlayer(name).getUniqueId() + "." + name + "." + key);
		}
	}

	@Test
	void enableWritesBundledConfig() throws Exception
	{
		run();
		assertEquals(new String(Main.class.getResourceAsStream("/config.yml").readAllBytes()), Files.readString(Path.of(plugins + "/StaffTrack/config.yml")));
	}

	@Test
	void joinStoresLoginForStaffOnly() throws Exception
	{
		run("join Alice stafftrack.login", "join Bob stafftrack.*", "join Carol stafftrack.logout");
		assertTrue(stored("Alice", "Login").matches(STAMP));
		assertTrue(stored("Bob", "Login").matches(STAMP));
		assertNull(stored("Carol", "Login"));
	}

	@Test
	void quitStoresLogout() throws Exception
	{
		run("join Alice stafftrack.logout", "quit Alice");
		assertTrue(stored("Alice", "Logout").matches(STAMP));
	}

	@Test
	void kickStoresLogoutWithLogoutNode() throws Exception
	{
		run("join Alice stafftrack.*", "join Bob stafftrack.login", "kick Alice", "kick Bob");
		assertTrue(stored("Alice", "Logout").matches(STAMP));
		assertNull(stored("Bob", "Logout"));
	}

	@Test
	void checkWithoutPlayerShowsUsage() throws Exception
	{
		assertEquals("[Bob] " + PREFIX + "§7Bob, use §b/stafftrack <player>\n", run("join Bob", "as Bob stafftrack"));
		assertEquals(PREFIX + "§7Use §b/stafftrack <player>\n", run("stafftrack"));
	}

	@Test
	void checkShowsStoredTimes() throws Exception
	{
		run("join Alice stafftrack.*", "join Dave stafftrack.*");
		// Lets at least one second pass between Alice's join and quit, so the two whole-second
		// stamps can differ.
		Thread.sleep(1000);
		run("quit Alice");
		assertEquals(PREFIX + "§bAlice\n§7Login: §a" + stored("Alice", "Login") + "\n§7Logout: §c" + stored("Alice", "Logout") + "\n", run("stafftrack Alice"));
		assertEquals(PREFIX + "§cCarol is not tracked.\n", run("stafftrack Carol"));
		// Dave joined but never quit, so the test expects the reply to end with a red dash in
		// place of a logout time.
		assertTrue(run("stafftrack Dave").endsWith("§c-\n"));
	}

	@Test
	void checkWithoutPermissionIsRefused() throws Exception
	{
		// Bob joins with no nodes, and the expected output shows the usage line printed before the
		// refusal.
		assertEquals("[Bob] " + PREFIX + "§7Use §b/stafftrack <player>\n[Bob] " + PREFIX + "§cBob, no permission.\n", run("join Bob", "as Bob stafftrack Alice"));
	}
}
