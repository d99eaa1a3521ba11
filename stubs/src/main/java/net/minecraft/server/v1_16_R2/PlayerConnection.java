// Link-only stand-in for the Minecraft server's class of revision v1_16_R2, which Actionbar_1_16_R2 compiles
// against; the stand-in server runs v1_19_R1.
package net.minecraft.server.v1_16_R2;

public abstract class PlayerConnection {

    public abstract void sendPacket(Packet<?> packet);
}
