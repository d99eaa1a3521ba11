// Stand-in for the Bukkit API (Minecraft server): a few of the game's sounds.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP
}
