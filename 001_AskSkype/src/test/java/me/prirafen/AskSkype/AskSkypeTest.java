/*
 * Drives the AskSkype plug-in end to end through the Server in org.bukkit. Before each test the
 * plugins folder is wiped and a fresh Server that prints to one in-memory stream loads the plug-in
 * from wherever Main was compiled to. Each test then types console lines for joins, ops,
 * permission settings, commands and signs. Their order matters, because a player must join before
 * any other line names them. Checks read the accumulated console text and the per-player YAML
 * files under plugins/AskSkype/data.
 */
package me.prirafen.AskSkype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in on the stand-in server, in an empty server folder, and types on its console.
 */
class AskSkypeTest
{
	/**
	 * Collects everything that players, the console and the plug-in's logger print, across every
	 * Server made in one test, so later checks also see earlier output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void enable() throws Exception
	{
		// Wiping plugins means the plug-in starts with no config.yml and no player files, so
		// saveDefaultConfig has to copy the bundled config.
		delete(new File("plugins"));
		start();
	}

	private void start() throws Exception
	{
		server = new Server(new PrintStream(out, true));
		server.load(Main.class.getProtectionDomain().getCodeSource().getLocation());
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
		}
		file.delete();
	}

	private String console(String... lines)
	{
		for (String line : lines)
		{
			server.console(line);
		}
		// Returns all output so far, not just what these lines added, so a contains check also
		// matches anything printed earlier in the test.
		return out.toString();
	}

	private long count(String line)
	{
		// Counts only whole output lines equal to line; the same text inside a longer line is not
		// counted.
		return out.toString().lines().filter(line::equals).count();
	}

	private static YamlConfiguration file(String name) throws Exception
	{
		YamlConfiguration y = new YamlConfiguration();
		y.load(new File("plugins/AskSkype/data/" + name + ".yml"));
		return y;
	}

	@Test
	void enableMakesTheDataFolderKeepsAnEditedConfigAndDisableLogs() throws Exception
	{
		File config = new File("plugins/AskSkype/config.yml");
		assertTrue(new File("plugins/AskSkype/data").isDirectory());
		assertEquals(new String(Main.class.getResourceAsStream("/config.yml").readAllBytes()),
				Files.readString(config.toPath()));
		assertTrue(out.toString().startsWith("[AskSkype] Enabled!\n"));

		Files.writeString(config.toPath(), "CooldownEnabled: false\n");
		// A second Server loads the plug-in again, and saveDefaultConfig skips the copy because
		// config.yml exists, so the edited file survives and the plug-in reads it.
		start();
		console("join Bob", "Bob /skype", "Bob /skype");
		assertEquals("CooldownEnabled: false\n", Files.readString(config.toPath()));
		assertEquals(2, count("[Bob] Ask someone for his skypename"));
		server.stop();
		assertTrue(out.toString().endsWith("[AskSkype] Disabled!\n"));
	}

	@Test
	void firstJoinWritesDefaultsAndARejoinKeepsTheFile() throws Exception
	{
		console("join Bob");
		YamlConfiguration y = file("Bob");
		assertEquals("Bob", y.getString("Name"));
		assertEquals(server.getPlayer("Bob").getUniqueId().toString(), y.getString("uuid"));
		// The skype name starts as the text null rather than a missing key, and Public as a real
		// boolean false.
		assertEquals("null", y.getString("SkypeName"));
		assertEquals(Boolean.FALSE, y.get("Public"));

		console("Bob /skype set bob.s true", "join Bob");
		assertEquals("bob.s", file("Bob").getString("SkypeName"));
	}

	@Test
	void setStoresNameUuidAndPublicAndKeepsOtherKeys() throws Exception
	{
		console("join Bob");
		YamlConfiguration y = file("Bob");
		y.set("Extra", 7);
		y.set("uuid", "old");
		y.save(new File("plugins/AskSkype/data/Bob.yml"));

		assertTrue(console("Bob /skype set bob.s TRUE").contains("[Bob] [AskSkype] Skypename set!"));
		y = file("Bob");
		assertEquals("bob.s", y.getString("SkypeName"));
		assertTrue(y.getBoolean("Public"));
		// file would throw here if uuid had been saved as a UUID object, since this
		// YamlConfiguration's load refuses the Java tag its save writes for one.
		assertEquals(server.getPlayer("Bob").getUniqueId().toString(), y.getString("uuid"));
		assertEquals(7, y.getInt("Extra"));
	}

	@Test
	void askTellsAPublicNameAndTheTarget()
	{
		// Bob uses the askskype alias with a lower-case target, so this needs both the alias entry
		// and the case-insensitive player lookup.
		String text = console("join Alice", "join Bob", "Alice /skype set alice.live true",
				"Bob /askskype ask alice");
		assertTrue(text.contains("[Alice] [AskSkype] Bob Has now your skypename!"));
		assertTrue(text.contains("[Bob] [AskSkype] The skypename of 'Alice' is: alice.live"));
		assertEquals(0, count("[Alice] /skype") + count("[Bob] /skype"));
	}

	@Test
	void helpShowsForNoOneOrFourArguments()
	{
		console("join Dan", "op Dan", "Dan /skype", "Dan /askskype ask", "Dan /skype a b c d");
		assertEquals(3, count("[Dan] ---------------- AskSkype  ----------------"));
		assertEquals(3, count("[Dan] /skype set <YourSkypeName> <Public true|false>"));
	}

	@Test
	void cooldownsHoldCommandsAndSignsButNotOpsOrNoCooldownHolders()
	{
		// Bob has neither op nor askskype.noCooldown, Alice is op and Carol holds that node, so
		// only Bob's second command and his sign are held.
		console("join Bob", "join Alice", "join Carol", "op Alice", "perm Carol askskype.noCooldown true",
				"Bob /skype", "Bob /skype", "sign Bob [skype]", "Alice /skype", "Alice /skype", "Carol /skype",
				"Carol /skype");
		assertTrue(out.toString().contains("[Bob] [AskSkype] You cant use that command for: "));
		assertTrue(out.toString().contains("[Bob] [AskSkype] You cant create an other AskSkype sign for: "));
		// Server prints the four sign lines joined by |, so a line of four empty fields shows that
		// the held [skype] sign was blanked.
		assertEquals(1, count("Sign:  |  |  | "));
		assertEquals(1, count("[Bob] Ask someone for his skypename"));
		assertEquals(2, count("[Alice] Ask someone for his skypename"));
		assertEquals(2, count("[Carol] Ask someone for his skypename"));
	}

	@Test
	void signShowsAPublicName()
	{
		String text = console("join Alice", "op Alice", "Alice /skype set alice.live true", "sign Alice x[SKYPE]");
		assertTrue(text.contains("[Alice] [AskSkype] Sign created!\nSign: [Skype] | Alice | alice.live | \n"));
	}

	@Test
	void wrongUsageAndAnAbsentTargetAreRefused()
	{
		String text = console("join Bob", "op Bob", "Bob /skype set bob.s", "Bob /skype ask Alice x",
				"Bob /skype ask Eve");
		assertTrue(text.contains("[Bob] [AskSkype] Wrong usage! /skype set <YourSkypeName> <Public true|false>"));
		assertTrue(text.contains("[Bob] [AskSkype] Wrong usage! /skype ask <PlayerName>"));
		assertTrue(text.contains("[Bob] [AskSkype] ERROR player not found!"));
	}

	@Test
	void aNameThatIsNotPublicIsNeitherToldNorSigned() throws Exception
	{
		// The value yes is not read as true, so Alice's name stays private and both the ask and
		// her sign are refused.
		String text = console("join Alice", "join Bob", "op Alice", "Alice /skype set alice.live yes",
				"Bob /skype ask Alice", "sign Alice [skype]");
		assertEquals(Boolean.FALSE, file("Alice").get("Public"));
		assertTrue(text.contains("[Bob] [AskSkype] Alice doesn't want you to know his skypename"));
		assertTrue(text.contains("[Alice] [AskSkype] Your skypename is not public!\n"
				+ "Sign: [Skype] | Alice | Skypename | not public\n"));
	}

	@Test
	void aLongNameIsKeptOffTheSignAndOtherSignsAreLeftAlone()
	{
		String text = console("join Alice", "op Alice", "Alice /skype set fourteen.chars true",
				"sign Alice [skype]", "sign Alice shop");
		assertTrue(text.contains("[Alice] [AskSkype] Your skypename is to long for a sign (MAX. 15 characters)!\n"
				+ "Sign: [Skype] | Alice | Skypename | to long!\n"));
		assertTrue(text.endsWith("Sign: shop |  |  | \n"));
		assertFalse(text.contains("Sign created!"));
	}

	@Test
	void eachPermissionIsChecked()
	{
		// Player.hasPermission checks explicit settings before op, so these false settings refuse
		// Bob even though he is op.
		String text = console("join Alice", "join Bob", "op Bob", "perm Bob askskype.set false",
				"perm Bob askskype.ask false", "perm Bob askskype.sign false", "Bob /skype set bob.s true",
				"Bob /skype ask Alice", "sign Bob shop", "sign Bob [skype]");
		assertEquals(2, count("[Bob] [AskSkype] You don't have permission to perform that command!"));
		assertEquals(1, count("[Bob] [AskSkype] You don't have permission to place a AskSkype sign!"));
		// The refused [skype] sign keeps its text, and the shop sign before it draws no message,
		// which is why there is exactly one sign refusal.
		assertTrue(text.endsWith("[Bob] [AskSkype] You don't have permission to place a AskSkype sign!\n"
				+ "Sign: [skype] |  |  | \n"));
		assertFalse(text.contains("Skypename set!"));
	}
}
