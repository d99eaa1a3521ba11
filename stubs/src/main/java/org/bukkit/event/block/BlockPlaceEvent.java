// Stand-in for the Bukkit API (Minecraft server): a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, this event carries no item in hand, block placed against or canBuild flag.
 */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {

    private final Player player;
    private boolean cancel;

    public BlockPlaceEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
