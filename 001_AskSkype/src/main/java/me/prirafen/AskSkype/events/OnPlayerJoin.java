/*
 * Creates a placeholder data file for each joining player who has none, so later loads by the
 * command and sign handlers find one; an existing file is left untouched, keeping a name stored
 * earlier by set. The placeholder holds the literal string "null" as SkypeName with Public false,
 * so ask and sign requests report the name as not public until the player sets it.
 */
package me.prirafen.AskSkype.events;

import java.io.File;
import java.io.IOException;

import me.prirafen.AskSkype.Main;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnPlayerJoin implements Listener
{
	Main m;

	public OnPlayerJoin(Main m)
	{
		this.m = m;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		Player player = e.getPlayer();
		String playerName = player.getName();

		File file = new File(m.fileLoc + playerName + ".yml");
		YamlConfiguration y = new YamlConfiguration();

		try
		{
			if (!file.exists())
			{
				file.createNewFile();
				y.load(file);
				y.set("Name", playerName);
				y.set("uuid", e.getPlayer().getUniqueId().toString());
				y.set("SkypeName", "null");
				y.set("Public", false);
				y.save(file);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (InvalidConfigurationException ex)
		{
			ex.printStackTrace();
		}
	}
}
