// Stand-in for the Bukkit API (Minecraft server): some of the game's block types.
package org.bukkit;

public enum Material {
    STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, GLASS, BRICKS, TNT, OBSIDIAN,
    BEDROCK, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE
}
