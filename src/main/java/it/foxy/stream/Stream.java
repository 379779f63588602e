/*
 * Handles the stream command: a player stores a personal streaming link, then toggles a streaming
 * mode. While a player's UUID is in the shared streaming list, a repeating task broadcasts a
 * clickable invitation to everyone online, opening that link when clicked. Removing the UUID is
 * the only way the task stops, since the task checks membership on each run and cancels itself.
 * Links live in userdata.yml under the player's UUID and are read from disk on every lookup.
 */
package it.foxy.stream;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Stream implements CommandExecutor {

    /**
     * Static, so it is the single record of who is streaming no matter how many Stream objects
     * exist; the broadcast tasks poll it.
     */
    private final static ArrayList<UUID> streaming = new ArrayList<>();

    private final static Main main = Main.getPlugin(Main.class);

    /**
     * Stored at the path "<uuid>.link" in userdata.yml, overwriting any earlier link; the whole
     * file is reloaded and saved on each call.
     */
    public void setLink(Player player, String link){
        File configFile = new File(main.getDataFolder()+File.separator+"userdata.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        config.set(player.getUniqueId() + ".link", link);
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Yields null when the player never set a link, which onCommand uses to refuse turning
     * streaming on.
     */
    public String getLink(Player player){
        File configFile = new File(main.getDataFolder()+File.separator+"userdata.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        return config.getString(player.getUniqueId() + ".link");
    }

    /**
     * Starts one repeating task per activation; the first broadcast comes after 20 ticks (one
     * second), then every broadcast-delay × 20 ticks, so the default 45 gives 900 ticks, i.e. 45
     * seconds.
     */
    public void loop(Player player){

        // The settings are read once here, so changes to the delay or to sound-alerts apply only
        // the next time this player turns streaming on.
        FileConfiguration config = YamlConfiguration.loadConfiguration(main.configFile());

        new BukkitRunnable() {
            @Override
            public void run() {

                // Turning streaming off only removes the UUID; the task notices on its next run
                // and cancels itself.
                if (!streaming.contains(player.getUniqueId())){
                    cancel();
                    return;
                }


                for (Player all : Bukkit.getOnlinePlayers()){

                    // The prefix and broadcast text are joined and {player} replaced with the
                    // streamer's name; the click and hover actions are attached to the first
                    // component of the result.
                    BaseComponent[] invito = new ComponentBuilder(main.getMessage("prefix")+main.getMessage("stream-on-broadcast").replace("{player}", player.getName())).create();
                    BaseComponent[] hoverText = new ComponentBuilder(main.getMessage("hover")).create();
                    invito[0].setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverText));
                    // The link is reloaded from userdata.yml for each recipient on every run, so a
                    // link changed mid-stream is used at once.
                    invito[0].setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, getLink(player)));
                    all.spigot().sendMessage(invito);

                    if (config.getBoolean("sound-alerts")) all.playSound(all.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
                }
            }
        }.runTaskTimer(main, 20, config.getInt("broadcast-delay")*20L);
    }

    /**
     * Checks run in a fixed order: the link subcommand, then help, then the stored-link
     * requirement, then the on/off toggle. Any other argument, e.g. "/stream foo", falls through
     * to the toggle.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can use this command
        if (!(sender instanceof Player)) {
            // Console and other non-player senders get no reply.
            return false;
        }
        Player player = (Player) sender;

        if (command.getName().equalsIgnoreCase("stream")){
            if (player.hasPermission("streamcraft.stream")){

                // Both words are required; "/stream link" with no URL does not match here and
                // falls through to the toggle.
                if (args.length >= 2 && args[0].equalsIgnoreCase("link")){
                    if (args[1].contains("https://") && args[1].contains(".")){
                        setLink(player, args[1]);
                        player.sendMessage(main.getMessage("link-set"));
                    }else player.sendMessage(main.getMessage("unvalid-link"));
                    return false;
                }

                if (args.length >= 1 && args[0].equalsIgnoreCase("help")){
                    player.sendMessage("");
                    player.sendMessage(main.getMessage("prefix")+"Help:");
                    player.sendMessage("§f/stream §7- Turn on and off your streaming mode");
                    player.sendMessage("§f/stream link <link>§7- Set your streaming link (ex. YT or Twitch)");
                    player.sendMessage("");
                    return false;
                }

                if (getLink(player) == null){
                    player.sendMessage(main.getMessage("link-not-set"));
                    return false;
                }

                // Adding the UUID before calling loop matters, because the task's first run would
                // otherwise find the player absent and cancel itself.
                if (!streaming.contains(player.getUniqueId())){
                    streaming.add(player.getUniqueId());
                    // The title is an empty red string, so only the subtitle message shows.
                    player.sendTitle("§c", main.getMessage("stream-on"));
                    loop(player);
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                }
                else{
                    streaming.remove(player.getUniqueId());
                    player.sendTitle("§c", main.getMessage("stream-off"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 0);
                }

                return false;
            }
            else{
                player.sendTitle("§c", main.getMessage("nopermission"));
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1, 1);
                return false;
            }

        }
        return false;
    }
}
