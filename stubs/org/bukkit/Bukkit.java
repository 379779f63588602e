// Stand-in for the Minecraft server's org.bukkit API.
// The host's part: loading the plug-in, a console and the scheduler's ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Bukkit {
    public static File pluginsFolder = new File("plugins");
    public static String pluginName;
    public static final Map<String, Command> commands = new HashMap<>();
    private static final Map<String, Player> players = new LinkedHashMap<>();

    /**
     * A live view of the join map, which can be changed through it; the server's online-player
     * collection is unmodifiable.
     */
    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static Player join(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public static JavaPlugin load() throws Exception {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml"), "UTF-8"));
        pluginName = description.getString("name");
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new Command(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The console: "op NAME", or "NAME /command args..."; 20 ticks a second between lines.
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        reader.start();
        while (reader.isAlive() || !lines.isEmpty()) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                BukkitRunnable.tick();
                continue;
            }
            String[] words = line.trim().split(" +", 2);
            if (words.length < 2) continue;
            if (words[0].equals("op")) join(words[1]).op = true;
            else dispatchCommand(join(words[0]), words[1]);
        }
        plugin.onDisable();
    }
}
