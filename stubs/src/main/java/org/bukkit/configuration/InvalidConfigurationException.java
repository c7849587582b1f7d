// Stand-in for the Bukkit API, which no registry here serves: only what AskSkype calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
