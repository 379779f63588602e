// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    private static JavaPlugin instance;
    private final File dataFolder = new File(Bukkit.pluginsFolder, Bukkit.pluginName);

    public JavaPlugin() {
        instance = this;
    }

    /**
     * Returns the last plug-in constructed; Bukkit finds the plug-in by its class.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(instance);
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(Bukkit.pluginName);
    }

    public Command getCommand(String name) {
        return Bukkit.commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
