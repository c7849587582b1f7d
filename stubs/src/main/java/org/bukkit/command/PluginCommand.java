// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.command;

/** A command a plug-in declares in its plugin.yml; the stand-in server hands it to the executor set here. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
