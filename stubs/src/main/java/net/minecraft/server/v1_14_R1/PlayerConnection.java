// Link-only stand-in for the Minecraft server's class of revision v1_14_R1, which Actionbar_1_14_R1 compiles
// against; the stand-in server runs v1_19_R1.
package net.minecraft.server.v1_14_R1;

public abstract class PlayerConnection {

    public abstract void sendPacket(Packet<?> packet);
}
