/*
 * Rewards block placements at MONITOR priority, after other plugins have settled cancellation.
 * RewardsPrepare receives player, block and event only when pm.isEnabled holds, the placement
 * stands, the world is not disabled, the place permission is held, the game mode fits gmset and
 * the block id is absent from the blacklist.
 */
package com.calrorel.BuildMoney.listeners;

import com.calrorel.BuildMoney.BuildMoney;
import com.calrorel.BuildMoney.PluginManager;
import com.calrorel.BuildMoney.Utils;
import com.calrorel.rewards.RewardsPrepare;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {
    PluginManager pm = new PluginManager();

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlace(BlockPlaceEvent e) {
        if (pm.isEnabled()) {
            if (!e.isCancelled()) {
            if (!pm.isInDisabledWorld(e.getPlayer())) {
            if (BuildMoney.vault.getPermissions().has(e.getPlayer(), BuildMoney.BMPlace)) {
            // gmset is compared with the GameMode enum name, for example CREATIVE, so its casing
            // in config does not matter.
            if (BuildMoney.gmset.equalsIgnoreCase("ALL") || BuildMoney.gmset.equalsIgnoreCase(e.getPlayer().getGameMode().toString())) {
                if (!BuildMoney.blacklistedBlocks.contains(Utils.getStringIdFromItem(e.getBlock()))) {
                    new RewardsPrepare(e.getPlayer(), e.getBlock(), e);
                }
            }
            }
            }
            }
        }
    }
}
