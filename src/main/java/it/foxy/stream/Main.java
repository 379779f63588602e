/*
 * Plugin entry point for a streaming-announcement command. On enable it writes default settings to
 * config.yml when that file is absent, copies the message strings from it into a static map and
 * binds the stream command to a Stream executor. Other classes read colour-coded text through
 * getMessage and reach the settings file through configFile, which recreates the defaults if the
 * file has been deleted.
 */
package it.foxy.stream;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getLogger().info("Core abilitato, ora il tuo server ha il cazzo più lungo.");

        // Defaults are written only when the file is missing, so a server owner's edits are kept;
        // this has to run before loadMessages so the map is filled from a populated file.
        if (!configFile.exists()) {
            loadDefaultConf();
        }

        //Messages
        loadMessages();

        registerCommands();
    }

    @Override
    public void onDisable() {
        getLogger().info("Core disabilitato, ora il tuo server ha il cazzo più piccolo.");
    }

    public void registerCommands() {
        // One Stream instance serves every use of the command; its toggle list is static, so state
        // would also be shared across instances.
        getCommand("stream").setExecutor(new Stream());
    }

    //Configuration
    private final File configFile = new File(getDataFolder()+ File.separator+"config.yml");
    /**
     * If the file is gone it is created empty and then filled with defaults; an IOException is
     * only printed, and the File is returned either way.
     */
    public File configFile() {
        if (!configFile.exists()) {
            try {

                configFile.createNewFile();
                loadDefaultConf();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return configFile;
    }

    /**
     * Besides the message texts this writes broadcast-delay, in seconds, and sound-alerts;
     * loadMessages does not copy those two, and Stream reads them straight from the file.
     */
    private void loadDefaultConf(){
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        config.set("prefix", "&9StreamCraft &8► &f");

        config.set("nopermission", "&cYou don't have permission.");

        config.set("link-not-set", "&cYou have to set your streaming link, do it with &7/stream link <link>");
        config.set("link-set", "&aLink set!");
        config.set("unvalid-link", "&cThis is not a valid link!");

        config.set("stream-on", "&fStreaming Mode: &aON");
        config.set("stream-off", "&fStreaming Mode: &COFF");

        config.set("stream-on-broadcast", "&b{player}&f is streaming, click here to join his stream!");
        config.set("hover", "&aClick here to join the stream");

        config.set("broadcast-delay", 45);
        config.set("sound-alerts", true);

        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static cache of raw message templates keyed by their config key, filled once at enable, so
     * later edits to config.yml are not picked up until loadMessages runs again.
     */
    private static final HashMap<String, String> mess = new HashMap<>();
    private void loadMessages(){
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        //Messages
        mess.put("prefix", config.getString("prefix"));
        mess.put("nopermission", config.getString("nopermission"));
        mess.put("link-not-set", config.getString("link-not-set"));
        mess.put("link-set", config.getString("link-set"));
        mess.put("unvalid-link", config.getString("unvalid-link"));
        mess.put("stream-on", config.getString("stream-on"));
        mess.put("stream-off", config.getString("stream-off"));
        mess.put("stream-on-broadcast", config.getString("stream-on-broadcast"));
        mess.put("hover", config.getString("hover"));
    }
    /**
     * Turns the ampersand colour shorthand into the section sign the client renders, e.g. "&aLink
     * set!" becomes "§aLink set!"; only the nine keys put by loadMessages can be looked up here.
     */
    public String getMessage(String key) {
        return mess.get(key).replace("&", "§");
    }

}
