/*
 * Shared static map of counts keyed by player name, emptied per player on quit.
 */
package com.calrorel.BuildMoney;

import java.util.HashMap;

public class BlockPlaceBreakCounter {
public static HashMap<String, Integer> playerCount = new HashMap<>();
}
