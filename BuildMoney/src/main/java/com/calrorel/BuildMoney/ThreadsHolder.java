/*
 * One shared, static, unsynchronized list of Thread objects for the whole plugin.
 */
package com.calrorel.BuildMoney;

import java.util.ArrayList;
import java.util.List;

public class ThreadsHolder 
{
	public static List<Thread> threadslist = new ArrayList<Thread>();
}
