package com.samsung.android.knox.restriction;

/**
 * Stand-in for Knox's advanced restriction policy on a device with no active Knox license:
 * firmware auto update is allowed, and a change is refused with a SecurityException.
 */
public class AdvancedRestrictionPolicy {
	public boolean isFirmwareAutoUpdateAllowed (boolean showMsg) {
		return true;
	}

	public boolean allowFirmwareAutoUpdate (boolean allow) {
		throw new SecurityException ("allowFirmwareAutoUpdate(" + allow + "): no active Knox license");
	}
}
