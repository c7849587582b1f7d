/*
 * Handles /skype and /askskype. When CooldownEnabled is set, senders who are neither op nor hold
 * askskype.noCooldown are throttled first through Main's shared cooldowns map. 'set' writes
 * data/<name>.yml through createFile. 'ask' reads an online target's file and reveals SkypeName
 * only if Public is true, in which case the target is told who received it. Any argument count
 * other than two or three prints the help text.
 */
package me.prirafen.AskSkype.cmd;

import java.io.File;
import java.io.IOException;

import me.prirafen.AskSkype.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class skype implements CommandExecutor
{
	Main m;

	public skype(Main m)
	{
		this.m = m;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args)
	{

		if (m.getConfig().getBoolean("CooldownEnabled") && !sender.isOp()
				&& !sender.hasPermission("askskype.noCooldown"))
		{
			int cooldownTime = m.getConfig().getInt("CommandCooldown");

			if (m.cooldowns.containsKey(sender.getName()))
			{
				// Compared in whole seconds: a stored 1,000,500 ms, cooldownTime 30 and now
				// 1,010,900 ms give 1000 + 30 - 1010 = 20 seconds left; truncating both times can
				// end the wait up to a second early or late.
				long secondsLeft = ((m.cooldowns.get(sender.getName()) / 1000) + cooldownTime)
						- (System.currentTimeMillis() / 1000);

				if (secondsLeft > 0)
				{
					sender.sendMessage(ChatColor.DARK_AQUA + "["
							+ ChatColor.AQUA + "AskSkype"
							+ ChatColor.DARK_AQUA + "]" + ChatColor.RED
							+ " You cant use that command for: " + secondsLeft
							+ " seconds!");
					return true;
				}
			}
			// Reached when there is no entry or the old one has run out; the stamp is taken before
			// the arguments are checked, so a usage error or the help text also starts a new
			// cooldown.
			m.cooldowns.put(sender.getName(), System.currentTimeMillis());
		}
		
		// The label is the alias the sender typed; any other label skips all handling yet still
		// returns true.
		if (commandLabel.equalsIgnoreCase("skype")
				|| commandLabel.equalsIgnoreCase("askskype"))

		{

			// With two or three arguments, a first argument that is neither set nor ask produces
			// no reply at all.
			if (args.length == 2 || args.length == 3)
			{
				if (args[0].equalsIgnoreCase("set"))
				{
					if (sender.hasPermission("askskype.set"))
					{
						// Only players can set a name, as the file stores their UUID; console
						// senders and a two-argument set both get the usage message.
						if (args.length == 3 && sender instanceof Player)
						{
							createFile(sender.getName(), ((Player) sender)
									.getUniqueId().toString(), args[1], args[2]);
							sender.sendMessage(ChatColor.DARK_AQUA + "["
									+ ChatColor.AQUA + "AskSkype"
									+ ChatColor.DARK_AQUA + "] "
									+ ChatColor.RESET + "Skypename set!");
						}
						else
						{
							sender.sendMessage(ChatColor.DARK_AQUA + "["
									+ ChatColor.AQUA + "AskSkype"
									+ ChatColor.DARK_AQUA + "] "
									+ ChatColor.RED
									+ "Wrong usage! /skype set <YourSkypeName> <Public true|false>");
						}
					}
					else
					{
						sender.sendMessage(ChatColor.DARK_AQUA + "["
								+ ChatColor.AQUA + "AskSkype"
								+ ChatColor.DARK_AQUA + "] " + ChatColor.RED
								+ "You don't have permission to perform that command!");
					}
				}

				// Not an else-if, but one first argument can't match both set and ask, so at most
				// one branch runs.
				if (args[0].equalsIgnoreCase("ask"))
				{
					if (sender.hasPermission("askskype.ask"))
					{
						if (args.length == 2)
						{
							// getPlayer resolves only online players, so an offline player gets
							// the not-found reply even when a file exists.
							Player target = Bukkit.getServer().getPlayer(
									args[1]);
							if (target != null)
							{
								if (new File(m.getDataFolder()
										+ System.getProperty("file.separator")
										+ "data"
										+ System.getProperty("file.separator")
										+ target.getName() + ".yml").exists())
								{
									File targetFile = new File(m.getDataFolder()
											+ System.getProperty("file.separator")
											+ "data"
											+ System.getProperty("file.separator")
											+ target.getName() + ".yml");
									YamlConfiguration y = new YamlConfiguration();

									try
									{
										y.load(targetFile);
										// A missing Public key reads as false, so the name stays
										// hidden.
										if (y.getBoolean("Public"))
										{
											target.sendMessage(ChatColor.DARK_AQUA
													+ "["
													+ ChatColor.AQUA
													+ "AskSkype"
													+ ChatColor.DARK_AQUA
													+ "] "
													+ ChatColor.RESET
													+ sender.getName()
													+ " Has now your skypename!");

											sender.sendMessage(ChatColor.DARK_AQUA
													+ "["
													+ ChatColor.AQUA
													+ "AskSkype"
													+ ChatColor.DARK_AQUA
													+ "] "
													+ ChatColor.RESET
													+ "The skypename of '"
													+ target.getName()
													+ "' is: "
													+ y.get("SkypeName"));
										}
										else
										{
											sender.sendMessage(ChatColor.DARK_AQUA
													+ "["
													+ ChatColor.AQUA
													+ "AskSkype"
													+ ChatColor.DARK_AQUA
													+ "] "
													+ ChatColor.RESET
													+ target.getName()
													+ " doesn't want you to know his skypename");
										}
									}
									catch (Exception e)
									{
										// Load or parse failures are only printed; the sender gets
										// no reply.
										e.printStackTrace();
									}
								}
								else
								{
									sender.sendMessage(ChatColor.DARK_AQUA
											+ "[" + ChatColor.AQUA + "AskSkype"
											+ ChatColor.DARK_AQUA + "] "
											+ ChatColor.RESET + " File for: '"
											+ target.getName() + "' not found!");
								}
							}
							else
							{
								sender.sendMessage(ChatColor.DARK_AQUA + "["
										+ ChatColor.AQUA + "AskSkype"
										+ ChatColor.DARK_AQUA + "] "
										+ ChatColor.RED + "ERROR"
										+ ChatColor.RESET
										+ " player not found!");
							}

						}
						else
						{
							sender.sendMessage(ChatColor.DARK_AQUA + "["
									+ ChatColor.AQUA + "AskSkype"
									+ ChatColor.DARK_AQUA + "] "
									+ ChatColor.RED
									+ "Wrong usage! /skype ask <PlayerName>");
						}
					}
					else
					{
						sender.sendMessage(ChatColor.DARK_AQUA + "["
								+ ChatColor.AQUA + "AskSkype"
								+ ChatColor.DARK_AQUA + "] " + ChatColor.RED
								+ "You don't have permission to perform that command!");
					}
				}
			}
			else
			{
				sender.sendMessage(ChatColor.GOLD + "---------------- "
						+ ChatColor.DARK_AQUA + "Ask" + ChatColor.RESET
						+ ChatColor.AQUA + "Skype " + ChatColor.GOLD
						+ " ----------------");
				sender.sendMessage("Ask someone for his skypename");
				sender.sendMessage(ChatColor.DARK_AQUA + "/skype ask <player>");
				sender.sendMessage("Set your skypename");
				sender.sendMessage(ChatColor.DARK_AQUA
						+ "/skype set <YourSkypeName> <Public true|false>");
				sender.sendMessage(ChatColor.GOLD
						+ "---------------------------------------------");
			}

		}

		// True tells Bukkit the command was handled; false would also send the usage text from plugin.yml.
		return true;
	}

	/**
	 * Writes data/<playerName>.yml with name, UUID, skype name and Public flag. createNewFile
	 * creates the file only when absent, and loading it first keeps any other keys already stored
	 * before the four are set and saved. Public is true only for 'true' in any letter case;
	 * anything else, such as 'yes', stores false.
	 */
	public void createFile(String playerName, String uuid, String skypeName,
			String Public)
	{
		File file = new File(m.getDataFolder()
				+ System.getProperty("file.separator") + "data"
				+ System.getProperty("file.separator") + playerName + ".yml");

		YamlConfiguration y = new YamlConfiguration();

		try
		{
			file.createNewFile();
			y.load(file);
			y.set("Name", playerName);
			y.set("uuid", uuid);
			y.set("SkypeName", skypeName);
			if (Public.toLowerCase().equalsIgnoreCase("true"))
			{
				y.set("Public", true);
			}
			else if (Public.toLowerCase().equalsIgnoreCase("false"))
			{
				y.set("Public", false);
			}
			else
				y.set("Public", false);
			y.save(file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InvalidConfigurationException e)
		{
			e.printStackTrace();
		}

	}

}
