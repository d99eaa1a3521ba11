// Link-only stand-in for the Minecraft server's class of revision v1_18_R2, which Actionbar_1_18_R2 compiles
// against; the stand-in server runs v1_19_R1.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;

public abstract class CraftPlayer implements Player {

    public abstract EntityPlayer getHandle();
}
