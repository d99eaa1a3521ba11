/*
 * Single-method contract through which a reward string is sent to a player.
 */
package com.calrorel.BuildMoney.Actionbar;

import org.bukkit.entity.Player;

public interface Actionbar {

    public void sendab(Player p, String reward);

}
