// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

/**
 * Not abstract here, unlike Bukkit's FileConfiguration.
 */
public class FileConfiguration {
    final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();

    public void set(String path, Object value) {
        yaml.set(path, value);
    }

    public String getString(String path) {
        return yaml.getString(path);
    }

    public boolean getBoolean(String path) {
        return yaml.getBoolean(path);
    }

    public int getInt(String path) {
        return yaml.getInt(path);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        yaml.save(file);
    }
}
