// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<String> got = new ArrayList<>();
    public boolean op;
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    /**
     * Every permission follows op here, whatever its name; on a server, an op can still lack a
     * permission that defaults to false.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        return new Location();
    }

    public void sendMessage(String message) {
        show(message);
    }

    public void sendTitle(String title, String subtitle) {
        show("title " + title + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public Player spigot() {
        return this;
    }

    public void sendMessage(BaseComponent... message) {
        show(BaseComponent.toPlainText(message) + " | click " + message[0].getClickEvent().getValue()
                + " | hover " + BaseComponent.toPlainText(message[0].getHoverEvent().getValue()));
    }

    private void show(String line) {
        got.add(line);
        System.out.println("[" + name + "] " + line);
    }
}
