/*
 * Handles the /skype command, also matched under the askskype label. A non-op sender first passes
 * a per-name cooldown. Then "set" stores their name and visibility in a per-player YAML file, and
 * "ask" reads another online player's file and reveals the name only if its Public flag is true.
 * createFile does the writing for set, and files are named after the player under fileLoc. An
 * argument count other than two or three prints the help text.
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

public class skype implements CommandExecutor {

    Main m;
    public skype(Main m){
        this.m = m;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // The cooldown applies only when the config enables it, and never to ops. The timestamp is
        // stored as soon as any wait has elapsed, before the subcommand is parsed. So a usage
        // error or the help text also starts a new wait.
        if(m.getConfig().getBoolean("CooldownEnabled")) {
           if(!sender.isOp()) {
               int cooldownTime = m.getConfig().getInt("CommandCooldown");
               if (m.cooldowns.containsKey(sender.getName())) {
                   // Both times are cut to whole seconds before comparing. Example: a stored
                   // 1,000,000,000 ms gives 1,000,000 s, and a CommandCooldown of 30 makes
                   // 1,000,030. At 1,000,010,500 ms, now is 1,000,010 s, so 20 seconds are left.
                   long secondsLeft = ((m.cooldowns.get(sender.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                   if (secondsLeft > 0) {
                       sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "]" + ChatColor.RED + " You cant use that command for: " + secondsLeft + " seconds!");
                       return true;
                   }
               }
               m.cooldowns.put(sender.getName(), System.currentTimeMillis());
           }
        }
        if(commandLabel.equalsIgnoreCase("skype") || commandLabel.equalsIgnoreCase("askskype")){
            // With two or three arguments the first one picks the subcommand. Each branch then
            // checks its own exact count, so "set" with two arguments or "ask" with three gets a
            // usage message.
            if(args.length == 2 || args.length == 3){
                if(args[0].equalsIgnoreCase("set")){
                    if(args.length == 3){
                        // The third argument is the visibility flag, which createFile turns into a
                        // boolean.
                        this.createFile(sender.getName(), args[1], args[2]);
                        sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RESET + "Skypename set!");
                    } else {
                        sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Wrong usage! /skype set <YourSkypeName> <Public true|false>");
                    }
                }
                if(args[0].equalsIgnoreCase("ask")){
                    if(args.length == 2){
                        // getPlayer finds only online players, so the file of an offline player
                        // can't be queried this way.
                        Player target = Bukkit.getServer().getPlayer(args[1]);
                        if(target != null){
                            // The path uses the resolved player's name rather than the typed
                            // argument.
                            if(new File(m.fileLoc+target.getName()+".yml").exists()){
                                File targetFile = new File(m.fileLoc+target.getName()+".yml");
                                YamlConfiguration y = new YamlConfiguration();
                                try{
                                    y.load(targetFile);
                                    if(y.getBoolean("Public")){
                                        // The target is told who asked only when the name is
                                        // actually revealed.
                                        target.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RESET + sender.getName() + " Has now your skypename!");
                                        sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RESET + "The skypename of '" + target.getName() + "' is: " + y.get("SkypeName"));
                                    } else {
                                        sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RESET + target.getName() + " doesn't want you to know his skypename");
                                    }
                                }catch (Exception e){e.printStackTrace();}
                            }
                            else{
                                sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RESET + " File for: '" + target.getName() + "' not found!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "ERROR" + ChatColor.RESET + " player not found!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Wrong usage! /skype ask <PlayerName>");
                    }
                }
            } else {
                sender.sendMessage(ChatColor.GOLD+"---------------- " + ChatColor.DARK_AQUA + "Ask"+ChatColor.RESET+ChatColor.AQUA+"Skype " + ChatColor.GOLD + " ----------------");
                sender.sendMessage("Ask someone for his skypename");
                sender.sendMessage(ChatColor.DARK_AQUA + "/skype ask <player>");
                sender.sendMessage("Set your skypename");
                sender.sendMessage(ChatColor.DARK_AQUA + "/skype set <YourSkypeName> <Public true|false>");
                sender.sendMessage(ChatColor.GOLD+"---------------------------------------------");
            }
        }
        return true;
    }

    /**
     * Creates the file if it is absent, loads what it holds, and overwrites the Name, SkypeName
     * and Public entries before saving, so any other keys survive. I/O or YAML parse failures are
     * only printed, so the caller still reports success.
     */
    public void createFile(String playerName, String skypeName, String Public){
        File file = new File(this.m.fileLoc+playerName+".yml");
        YamlConfiguration y = new YamlConfiguration();
        try{
            file.createNewFile();
            y.load(file);

            y.set("Name", playerName);
            y.set("SkypeName", skypeName);
            // The comparison ignores case, so TRUE or True also make the name public. Any other
            // value, such as yes or a misspelling, stores false.
            if(Public.toLowerCase().equalsIgnoreCase("true")){
                y.set("Public", true);
            } else if(Public.toLowerCase().equalsIgnoreCase("false")){
                y.set("Public", false);
            } else {
                y.set("Public", false);
            }

            y.save(file);
        } catch (IOException e){
            e.printStackTrace();
        } catch (InvalidConfigurationException e){
            e.printStackTrace();
        }
    }
}
