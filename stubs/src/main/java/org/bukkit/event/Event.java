// Stand-in for the Bukkit API (Minecraft server): something that happened, handed to listeners.
package org.bukkit.event;

public abstract class Event {
}
