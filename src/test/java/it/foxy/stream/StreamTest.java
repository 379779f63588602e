/*
 * Drives the plug-in end to end on the stub server. The plug-in is loaded once into a fresh
 * temporary plugins folder. Each test then has players join, run commands through dispatchCommand
 * and advance the scheduler with ticks, and checks the lines each player received in its got list
 * and the YAML files in the data folder. The plug-in, the online players and the scheduled tasks
 * are static, so they are shared by every test; each test uses its own player names.
 */
package it.foxy.stream;

import static java.util.Arrays.asList;
import static org.bukkit.Bukkit.dispatchCommand;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.BeforeClass;
import org.junit.Test;

public class StreamTest {
    /**
     * Set once in load and shared by all tests; file() resolves paths against its data folder.
     */
    static JavaPlugin plugin;

    @BeforeClass
    public static void load() throws Exception {
        // Must be set before Bukkit.load, because the plug-in's data folder is fixed from
        // pluginsFolder when the plug-in is constructed; a new temporary folder means onEnable
        // starts with no config.yml or userdata.yml.
        Bukkit.pluginsFolder = Files.createTempDirectory("plugins").toFile();
        plugin = Bukkit.load();
    }

    /**
     * join returns the existing player for a name already seen, so calling op twice with one name
     * gives the same object and its earlier lines.
     */
    static Player op(String name) {
        Player player = Bukkit.join(name);
        player.op = true;
        return player;
    }

    /**
     * Each tick counts down every scheduled task once, so n ticks are n scheduler steps.
     */
    static void ticks(int n) {
        for (int i = 0; i < n; i++) BukkitRunnable.tick();
    }

    static File file(String name) {
        return new File(plugin.getDataFolder(), name);
    }

    /**
     * Re-reads userdata.yml from disk on each call, so it shows only what the plug-in has saved;
     * gives null when the file or the key is missing.
     */
    static String link(Player player) {
        return YamlConfiguration.loadConfiguration(file("userdata.yml")).getString(player.getUniqueId() + ".link");
    }

    @Test
    public void enableWritesDefaultConfig() {
        // The file exists only because onEnable in load wrote the defaults.
        assertEquals(45, YamlConfiguration.loadConfiguration(file("config.yml")).getInt("broadcast-delay"));
    }

    @Test
    public void linkIsCheckedAndSaved() {
        Player alice = op("alice");
        dispatchCommand(alice, "/stream link twitch.tv/alice");
        dispatchCommand(alice, "/stream link https://twitch");
        assertNull(link(alice));
        dispatchCommand(alice, "/stream link https://Twitch.tv/Alice");
        assertEquals(asList("§cThis is not a valid link!", "§cThis is not a valid link!", "§aLink set!"), alice.got);
        // The accepted link is stored exactly as typed, keeping its capitals.
        assertEquals("https://Twitch.tv/Alice", link(alice));
    }

    @Test
    public void helpSendsItsLines() {
        Player bob = op("bob");
        dispatchCommand(bob, "/stream help");
        // The heading is the second line the player receives.
        assertEquals("§9StreamCraft §8► §fHelp:", bob.got.get(1));
    }

    @Test
    public void streamingTurnsOnBroadcastsAndTurnsOff() {
        Player carol = op("carol"), viewer = Bukkit.join("viewer");
        dispatchCommand(carol, "/stream");
        // Removing the refusal leaves got holding only the lines that follow.
        assertTrue(carol.got.remove(0).startsWith("§cYou have to set"));

        dispatchCommand(carol, "/stream link https://twitch.tv/carol");
        dispatchCommand(carol, "/stream");
        // Index 0 is the reply to the link command; turning on gives a title and then a sound.
        assertEquals(asList("title §c§fStreaming Mode: §aON", "sound ENTITY_PLAYER_LEVELUP"), carol.got.subList(1, 3));
        ticks(19);
        // Nothing is broadcast for 19 ticks; the first broadcast arrives on the 20th.
        assertTrue(viewer.got.isEmpty());
        ticks(1);
        assertEquals(asList("§9StreamCraft §8► §f§bcarol§f is streaming, click here to join his stream! | click "
                + "https://twitch.tv/carol | hover §aClick here to join the stream", "sound ENTITY_EXPERIENCE_ORB_PICKUP"), viewer.got);

        // Built directly rather than by join, so it has carol's name and UUID but an empty got
        // list and is not among the online players; the toggle still finds carol's state and turns
        // it off.
        Player rejoined = new Player("carol");
        rejoined.op = true;
        dispatchCommand(rejoined, "/stream");
        assertEquals(asList("title §c§fStreaming Mode: §COFF", "sound BLOCK_NOTE_BLOCK_PLING"), rejoined.got);
        // 900 ticks is 45 seconds at 20 ticks a second; the viewer still has only the first
        // broadcast's two lines, so nothing was broadcast after turning off.
        ticks(900);
        assertEquals(2, viewer.got.size());
    }

    @Test
    public void playerWithoutPermissionIsRefused() {
        Player eve = Bukkit.join("eve");
        dispatchCommand(eve, "/stream link https://twitch.tv/eve");
        // Without permission the refusal arrives as a title and a sound, and no link is saved.
        assertEquals(asList("title §c§cYou don't have permission.", "sound ENTITY_VILLAGER_NO"), eve.got);
        assertNull(link(eve));
    }

    @Test
    public void consoleIsTurnedAway() {
        StringBuilder sent = new StringBuilder();
        // The sender is a lambda that appends to a StringBuilder; the command is refused, with no
        // message.
        assertFalse(dispatchCommand(sent::append, "stream help"));
        assertEquals("", sent.toString());
    }

    @Test
    public void editedSettingsAreUsedFromTheNextStart() throws Exception {
        Path config = file("config.yml").toPath();
        String defaults = new String(Files.readAllBytes(config), "UTF-8");
        // Plain text replacement over the whole file: it changes the link reply, turns every true
        // into false and sets broadcast-delay to 2.
        Files.write(config, defaults.replace("Link set!", "Saved").replace("true", "false").replace("45", "2").getBytes("UTF-8"));
        // Calling onEnable again makes the plug-in read the edited file.
        plugin.onEnable();
        Player dave = op("dave");
        dispatchCommand(dave, "/stream link https://twitch.tv/dave");
        dispatchCommand(dave, "/stream");
        // With the edited delay, 60 ticks give two broadcasts, and dave receives them too.
        ticks(60);
        dispatchCommand(dave, "/stream");
        // Restores the default file and re-enables, so that other tests see the default settings.
        Files.write(config, defaults.getBytes("UTF-8"));
        plugin.onEnable();
        // The replaced reply keeps its colour prefix.
        assertEquals("§aSaved", dave.got.get(0));
        assertEquals(2, dave.got.stream().filter(line -> line.contains("| click")).count());
        assertFalse(dave.got.contains("sound ENTITY_EXPERIENCE_ORB_PICKUP"));
    }
}
