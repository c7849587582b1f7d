/*
 * Bootstraps the plugin. On enable it makes sure the per-player data directory exists, binds the
 * skype command and the join and sign listeners (each given this instance), and writes the default
 * config if none exists. The command and sign listener read config flags through this class and
 * share its cooldowns map. Every component builds player file paths from fileLoc.
 */
package me.prirafen.AskSkype;

import java.io.File;
import java.util.HashMap;

import me.prirafen.AskSkype.cmd.skype;
import me.prirafen.AskSkype.events.OnPlayerJoin;
import me.prirafen.AskSkype.events.OnSignChange;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Maps a sender's name to the millisecond time of their last counted use. It is held only in
     * memory, so it starts empty after each restart.
     */
    public HashMap<String, Long> cooldowns = new HashMap<String, Long>();
    /**
     * Relative to the server's working directory. Callers append the player name plus .yml
     * directly, so the trailing slash is needed.
     */
    public String fileLoc = "./plugins/AskSkype/data/";

    public void onEnable(){
        this.createDir(fileLoc);
        Bukkit.getServer().getPluginCommand("skype").setExecutor(new skype(this));

        Bukkit.getServer().getPluginManager().registerEvents(new OnPlayerJoin(this), this);
        Bukkit.getServer().getPluginManager().registerEvents(new OnSignChange(this), this);

        new File(getDataFolder(), System.getProperty("file.separator")).mkdir();
        File config = new File(this.getDataFolder(), "config.yml");
        if(!config.exists()) {
            saveDefaultConfig();
        }
    }

    public void onDisable(){

    }

    public void createDir(String path){
        File file = new File(path);
        if(file.exists()){
            return;
        }
        file.mkdirs();
        return;
    }
}
