// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
}
