package com.samsung.android.knox.custom;

/**
 * Stand-in for Knox's customization manager, which comes from no registry: it hands out the
 * device's kiosk, settings and system managers.
 */
public class CustomDeviceManager {
	private static final CustomDeviceManager sInstance = new CustomDeviceManager ();
	private final ProKioskManager mProKioskManager = new ProKioskManager ();
	private final SettingsManager mSettingsManager = new SettingsManager ();
	private final SystemManager mSystemManager = new SystemManager ();

	public static CustomDeviceManager getInstance () {
		return sInstance;
	}

	public ProKioskManager getProKioskManager () {
		return mProKioskManager;
	}

	public SettingsManager getSettingsManager () {
		return mSettingsManager;
	}

	public SystemManager getSystemManager () {
		return mSystemManager;
	}
}
