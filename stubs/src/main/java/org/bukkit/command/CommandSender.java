// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String node);
}
