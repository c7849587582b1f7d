// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/** The base of a plug-in's main class. Its data folder is plugins/NAME, NAME from the plug-in's own plugin.yml. */
public class JavaPlugin {

    private final File dataFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private YamlConfiguration config;

    public JavaPlugin() {
        try (InputStream in = resource("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            dataFolder = new File("plugins", String.valueOf(description.get("name")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** config.yml in the data folder, read at the first call. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            try {
                config.load(new File(dataFolder, "config.yml"));
            } catch (IOException | InvalidConfigurationException e) {
                logger.warning("Cannot load config.yml: " + e);
            }
        }
        return config;
    }

    /** Copies the plug-in's bundled config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = resource("config.yml")) {
                Files.createDirectories(dataFolder.toPath());
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream resource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}
