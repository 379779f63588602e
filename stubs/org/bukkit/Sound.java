// Stand-in for the Minecraft server's org.bukkit API.
package org.bukkit;

/**
 * Only four sounds, unlike Bukkit's full list.
 */
public enum Sound { BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO }
