// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), RED('c'), WHITE('f'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** The text without its colour codes, as the stand-in server prints it. */
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
