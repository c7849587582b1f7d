/*
 * Turns a sign whose first line contains [skype], in any case, into a display of the placer's
 * stored name. A cooldown check runs first, using the SignCooldown setting against the same
 * cooldowns map the command uses. The placer's file under fileLoc is then read, and the sign's
 * rows are rewritten to show the name or an error, depending on its length and its Public flag.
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

public class OnSignChange implements Listener {

    Main m;
    public OnSignChange(Main m){
        this.m = m;
    }
    @EventHandler
    public void onSignChange(SignChangeEvent e){
        Player player = e.getPlayer();
        // Only a [skype] sign placed by a non-op counts toward the cooldown. The wait is measured
        // from the last entry in the shared map, whichever use set it.
        if(m.getConfig().getBoolean("CooldownEnabled") && !player.isOp() && e.getLine(0).toLowerCase().contains("[skype]")){
            int cooldownTime = m.getConfig().getInt("SignCooldown");
            if (m.cooldowns.containsKey(player.getName())) {
                // This uses the same whole-second arithmetic as the command, with SignCooldown as
                // the wait. A blocked player's sign keeps the text they typed, because the event
                // is returned unchanged.
                long secondsLeft = ((m.cooldowns.get(player.getName()) / 1000) + cooldownTime) - (System.currentTimeMillis() / 1000);
                if (secondsLeft > 0) {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "]" + ChatColor.RED + " You cant create an other AskSkype sign for: " + secondsLeft + " seconds!");
                    return;
                }
            }
            m.cooldowns.put(player.getName(), System.currentTimeMillis());
        }
        if(e.getLine(0).toLowerCase().contains("[skype]")){
            // Sign row 1 gets the placer's name before the file is read, so it is set even if
            // loading fails.
            e.setLine(1, player.getName());
            // This relies on the join listener having created the file. If the file is missing or
            // unreadable, or SkypeName is absent, the exception is only printed and sign rows 0, 2
            // and 3 keep what the player typed.
            File file = new File(this.m.fileLoc+player.getName()+".yml");
            YamlConfiguration y = new YamlConfiguration();
            try{
                y.load(file);
                // Names longer than 13 characters are refused and the sign shows a red error. A
                // player who never set a name has the 4-character placeholder null with Public
                // false, so they reach the not-public branch.
                if(y.getString("SkypeName").length() > 13){
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Your skypename is to long for a sign (MAX. 15 characters)!");
                    e.setLine(0, ChatColor.DARK_RED+"["+ChatColor.RED+"Skype"+ChatColor.DARK_RED+"]");
                    e.setLine(2, ChatColor.RED+"Skypename");
                    e.setLine(3, ChatColor.RED+"to long!");
                } else if(y.getBoolean("Public")){
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.WHITE + "Sign created!");
                    e.setLine(0, ChatColor.DARK_AQUA+"["+ChatColor.AQUA+"Skype"+ChatColor.DARK_AQUA+"]");
                    e.setLine(2, ChatColor.WHITE+y.getString("SkypeName"));
                } else {
                    player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "AskSkype" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Your skypename is not public!");
                    e.setLine(0, ChatColor.DARK_RED+"["+ChatColor.RED+"Skype"+ChatColor.DARK_RED+"]");
                    e.setLine(2, ChatColor.RED+"Your skypename");
                    e.setLine(3, ChatColor.RED+"is not public");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
