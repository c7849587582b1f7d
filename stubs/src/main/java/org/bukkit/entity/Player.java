// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/** A player on the stand-in server; what it is told is printed to the server's console. */
public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;
    private final Map<String, Object> permissionDefaults;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;

    public Player(String name, PrintStream out, Map<String, Object> permissionDefaults) {
        this.name = name;
        this.out = out;
        this.permissionDefaults = permissionDefaults;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    /** The player's own setting for the node, else the default plugin.yml declares, else whether the player is an op. */
    @Override
    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node.toLowerCase());
        if (own != null) {
            return own;
        }
        String fallback = String.valueOf(permissionDefaults.get(node.toLowerCase()));
        return switch (fallback) {
            case "true", "false" -> Boolean.parseBoolean(fallback);
            case "not op" -> !op;
            default -> op;
        };
    }
}
