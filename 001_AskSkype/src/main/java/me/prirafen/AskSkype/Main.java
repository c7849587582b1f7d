/*
 * Plugin entry point: on enable it creates the per-player data directory, wires the skype command
 * executor and the join and sign listeners to this instance, and writes the default config.yml
 * when none exists. Handlers read the config, the shared cooldowns map and fileLoc, the data
 * directory path ending in a separator, to which they append a player name plus .yml.
 */
package me.prirafen.AskSkype;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

import me.prirafen.AskSkype.cmd.skype;
import me.prirafen.AskSkype.events.OnPlayerJoin;
import me.prirafen.AskSkype.events.OnSignChange;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	private Logger log;
	/**
	 * Sender name to the millisecond time of its last throttled use; the command and the sign
	 * listener write under the same key, so either use restarts the other's timer.
	 */
	public HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	public String fileLoc = this.getDataFolder()
			+ System.getProperty("file.separator") + "data"
			+ System.getProperty("file.separator");

	public void onEnable()
	{
		log = this.getLogger();
		log.info("Enabled!");

		createDir(this.getDataFolder()
				+ System.getProperty("file.separator") + "data"
				+ System.getProperty("file.separator"));
		
		Bukkit.getServer().getPluginCommand("skype")
				.setExecutor(new skype(this));
		Bukkit.getServer().getPluginManager()
				.registerEvents(new OnPlayerJoin(this), this);
		Bukkit.getServer().getPluginManager()
				.registerEvents(new OnSignChange(this), this);

		new File(this.getDataFolder(), System.getProperty("file.separator"))
				.mkdir();

		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists())
		{
			this.saveDefaultConfig();
		}
	}

	public void onDisable()
	{
		log.info("Disabled!");
	}

	public void createDir(String path)
	{
		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}
}
