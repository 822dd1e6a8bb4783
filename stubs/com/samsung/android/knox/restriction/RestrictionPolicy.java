package com.samsung.android.knox.restriction;

/**
 * Stand-in for Knox's restriction policy on a device with no active Knox license: updates are
 * allowed, and every change is refused with a SecurityException naming the call.
 */
public class RestrictionPolicy {
	public boolean isOTAUpgradeAllowed () {
		return true;
	}

	public boolean isFirmwareRecoveryAllowed (boolean showMsg) {
		return true;
	}

	public boolean allowOTAUpgrade (boolean allow) {
		throw new SecurityException ("allowOTAUpgrade(" + allow + "): no active Knox license");
	}

	public boolean allowFirmwareRecovery (boolean allow) {
		throw new SecurityException ("allowFirmwareRecovery(" + allow + "): no active Knox license");
	}
}
