/*
 * Turns a sign whose first line contains [skype], in any case, into a display of the placer's
 * skype name. Players with askskype.sign pass the same cooldown logic as the command, timed by
 * SignCooldown and sharing Main's cooldowns map; the second sign line then gets their name and the
 * others are filled from their data file, showing the name when short enough and Public, otherwise
 * a red notice. Players without the permission only get a message and their sign keeps its text.
 */
package me.prirafen.AskSkype.events;

import java.io.File;

import me.prirafen.AskSkype.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class OnSignChange implements Listener
{

	Main m;

	public OnSignChange(Main m)
	{
		this.m = m;
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e)
	{
		Player player = e.getPlayer();
		if (player.hasPermission("askskype.sign"))
		{
			if (e.getLine(0).toLowerCase().contains("[skype]"))
			{
				if (m.getConfig().getBoolean("CooldownEnabled"))
				{
					if (!player.isOp() && !player.hasPermission("askskype.noCooldown"))
					{
						int cooldownTime = m.getConfig().getInt("SignCooldown");

						if (m.cooldowns.containsKey(player.getName()))
						{
							long secondsLeft = ((m.cooldowns
									.get(player.getName()) / 1000) + cooldownTime)
									- (System.currentTimeMillis() / 1000);

							if (secondsLeft > 0)
							{
								player.sendMessage(ChatColor.DARK_AQUA + "["
										+ ChatColor.AQUA + "AskSkype"
										+ ChatColor.DARK_AQUA + "]"
										+ ChatColor.RED
										+ " You cant create an other AskSkype sign for: "
										+ secondsLeft + " seconds!");
								// Clearing the first line removes the [skype] tag, so the sign is
								// placed as plain text rather than a half-built Skype sign.
								e.setLine(0, "");
								return;
							}
						}
						m.cooldowns.put(player.getName(),
								System.currentTimeMillis());
					}
				}

				e.setLine(1, ChatColor.ITALIC + player.getName());

				File file = new File(m.fileLoc + player.getName() + ".yml");
				YamlConfiguration y = new YamlConfiguration();
				try
				{
					y.load(file);

					// getString gives null when SkypeName is absent, so length() throws and
					// control lands in the catch; the placeholder string "null" passes. Names over
					// 13 characters get the too-long notice.
					if (y.getString("SkypeName").length() > 13)
					{
						player.sendMessage(ChatColor.DARK_AQUA + "["
								+ ChatColor.AQUA + "AskSkype"
								+ ChatColor.DARK_AQUA + "] "
								+ ChatColor.RED
								+ "Your skypename is to long for a sign (MAX. 15 characters)!");
						e.setLine(0, ChatColor.DARK_RED + "[" + ChatColor.RED
								+ "Skype" + ChatColor.DARK_RED + "]");
						e.setLine(2, ChatColor.RED + "Skypename");
						e.setLine(3, ChatColor.RED + "to long!");
					}
					else if (y.getBoolean("Public"))
					{
						if (file.exists())
						{
							player.sendMessage(ChatColor.DARK_AQUA + "["
									+ ChatColor.AQUA + "AskSkype"
									+ ChatColor.DARK_AQUA + "] "
									+ ChatColor.WHITE + "Sign created!");
							e.setLine(0, ChatColor.DARK_AQUA + "["
									+ ChatColor.AQUA + "Skype"
									+ ChatColor.DARK_AQUA + "]");
							e.setLine(2, ChatColor.WHITE
									+ y.getString("SkypeName"));
						}
						else
						{
							e.setLine(2, ChatColor.RED + "File doesn't");
							e.setLine(2, ChatColor.RED + "exist");
						}
					}
					else
					{
						player.sendMessage(ChatColor.DARK_AQUA + "["
								+ ChatColor.AQUA + "AskSkype"
								+ ChatColor.DARK_AQUA + "] " + ChatColor.RED
								+ "Your skypename is not public!");
						e.setLine(0, ChatColor.DARK_RED + "[" + ChatColor.RED
								+ "Skype" + ChatColor.DARK_RED + "]");
						e.setLine(2, ChatColor.RED + "Skypename");
						e.setLine(3, ChatColor.RED + "not public");
					}
				}
				catch (Exception ex)
				{
					// Failures, including a missing data file, are only printed; the sign keeps
					// the typed first line, the italic name on the second, and its typed remaining
					// lines.
					ex.printStackTrace();
				}
			}
		}
		else if (e.getLine(0).toLowerCase().contains("[skype]"))
		{
			player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA
					+ "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED
					+ "You don't have permission to place a AskSkype sign!");
		}
	}
}
