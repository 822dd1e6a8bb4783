package com.samsung.android.knox.custom;

/**
 * Stand-in for Knox's settings manager on a device with no active Knox license: a change is
 * refused with a SecurityException naming the call and its argument.
 */
public class SettingsManager {
	public int setBrightness (int level) {
		throw new SecurityException ("setBrightness(" + level + "): no active Knox license");
	}
}
