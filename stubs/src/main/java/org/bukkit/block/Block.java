// Stand-in for the Bukkit API (Minecraft server).
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();
}
