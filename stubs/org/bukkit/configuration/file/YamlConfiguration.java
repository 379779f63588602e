// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.yaml.load(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
