/*
 * Holds static money and XP maps keyed by string, shared across the whole process.
 */
package com.calrorel.rewards;

import java.util.HashMap;

public class TempRewardsHolder {
	
	public static HashMap<String, Double> tempMoney = new HashMap<String, Double>();
	public static HashMap<String, Integer> tempXP = new HashMap<String, Integer>();
}
