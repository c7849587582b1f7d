// Stand-in for a Minecraft server, which is not rebuilt here: it loads the plug-in jars in ./plugins and lets
// console lines stand for players who join, type commands and place signs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<PluginCommand, String> usages = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(PrintStream out) {
        // Each new Server replaces the one Bukkit.getServer returns, so a test can start a second
        // one; Bukkit's own setServer throws once a server is set.
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar.toURI().toURL());
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads the plug-in at url (a jar or a folder of classes) as its plugin.yml says, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(URL url) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            usages.put(command, String.valueOf(settings.getOrDefault("usage", "/" + name)));
            for (Object alias : (List<Object>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((node, settings) -> permissionDefaults.put(node.toLowerCase(), settings.get("default")));

        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = plugin.getLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + description.get("name") + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Does what one console line says; see the help text below. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                String label = words[1].substring(1);
                PluginCommand command = commands.get(label.toLowerCase());
                Player player = online(words[0]);
                // A declared command with no executor is treated as unknown here; in Bukkit a
                // PluginCommand's executor defaults to its plug-in, whose onCommand returns false.
                if (command == null || command.getExecutor() == null) {
                    out.println("Unknown command: /" + label);
                } else if (!command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length))) {
                    // A command that returns false failed: its usage text from plugin.yml goes to the sender.
                    player.sendMessage(usages.get(command).replace("<command>", label));
                }
            } else if (words.length == 2 && words[0].equals("join")) {
                Player player = players.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1], out, permissionDefaults));
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words.length > 2 && words[0].equals("sign")) {
                String[] lines = {line.trim().split("\\s+", 3)[2], "", "", ""};
                pluginManager.callEvent(new SignChangeEvent(online(words[1]), lines));
                out.println("Sign: " + ChatColor.stripColor(String.join(" | ", lines)));
            } else if (words.length == 2 && words[0].equals("op")) {
                online(words[1]).setOp(true);
            } else if (words.length == 4 && words[0].equals("perm")) {
                online(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
            } else {
                out.println("Console lines: join NAME | NAME /LABEL ARGS... | sign NAME TEXT | op NAME"
                        + " | perm NAME NODE true|false | stop");
            }
        } catch (NoSuchElementException e) {
            out.println(e.getMessage());
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /**
     * Matches only a whole name, ignoring case, and keeps a player after they join; Bukkit's
     * getPlayer also accepts the start of an online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new NoSuchElementException(name + " is not online");
        }
        return player;
    }
}
