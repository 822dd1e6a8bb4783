package com.samsung.android.knox.custom;

/**
 * Stand-in for Knox's system manager on a device with no active Knox license: a change is refused
 * with a SecurityException naming the call and its argument.
 */
public class SystemManager {
	public int setScreenTimeout (int timeout) {
		throw new SecurityException ("setScreenTimeout(" + timeout + "): no active Knox license");
	}
}
