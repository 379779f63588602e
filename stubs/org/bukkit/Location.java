// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit;

/**
 * Holds no coordinates, unlike Bukkit's Location.
 */
public class Location {
}
