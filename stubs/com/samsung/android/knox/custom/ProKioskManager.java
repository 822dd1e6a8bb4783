package com.samsung.android.knox.custom;

/**
 * Stand-in for Knox's kiosk manager on a device with no active Knox license: no kiosk runs, and
 * starting or stopping one is refused with a SecurityException naming the call.
 */
public class ProKioskManager {
	public boolean getProKioskState () {
		return false;
	}

	public int startProKioskMode (String packageName, String passcode) {
		throw new SecurityException ("startProKioskMode(" + packageName + "): no active Knox license");
	}

	public int stopProKioskMode (String passcode) {
		throw new SecurityException ("stopProKioskMode(): no active Knox license");
	}
}
