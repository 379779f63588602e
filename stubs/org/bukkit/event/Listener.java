// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit.event;

public interface Listener {
}
