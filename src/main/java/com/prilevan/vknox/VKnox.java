/*
 * Single entry point that Unity calls to drive Samsung Knox features: device admin, license
 * activation, pro kiosk mode, OS update restrictions, brightness and screen timeout. Results
 * travel back to a Unity GameObject named VKnox through UnitySendMessage. Some come straight from
 * these methods and others come later from the admin, kiosk and license receivers, which reach the
 * same object through instance(). The instance binds to the Unity activity that is current when it
 * is first created, and it registers the kiosk receiver at that point.
 */
package com.prilevan.vknox;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SettingsManager;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.samsung.android.knox.restriction.AdvancedRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;
import com.unity3d.player.UnityPlayer;

public class VKnox {
	/**
	 * Request code passed with the add-admin screen; the admin result itself is reported by
	 * SampleAdminReceiver.
	 */
	static final int DEVICE_ADMIN_ADD_RESULT_ENABLE = 1;
	private static VKnox _instance;
	/**
	 * Field initializers run before the constructor body, so the activity is captured here before
	 * the constructor uses it, and it stays fixed for the instance's lifetime.
	 */
	public  Activity                        mContext                = UnityPlayer.currentActivity;
	private ComponentName                   mDeviceAdmin;
	private DevicePolicyManager             mDevicePolicyManager;
	private EnterpriseKnoxManager           mEnterpriseKnoxManager;
	private EnterpriseDeviceManager         mEnterpriseDeviceManager;
	private SampleKioskReceiver             mSampleKioskReceiver;
	private CustomDeviceManager             mCustomDeviceManager;

	/**
	 * Creates the instance on the first call, so the first caller needs
	 * UnityPlayer.currentActivity set; later calls return the same object.
	 */
	public static VKnox instance () {
		if (_instance == null)
			_instance = new VKnox ();

		return _instance;
	}

	private VKnox () {

		mDeviceAdmin            = new ComponentName (mContext, SampleAdminReceiver.class);
		mDevicePolicyManager    = (DevicePolicyManager) mContext.getSystemService (Context.DEVICE_POLICY_SERVICE);
		mEnterpriseKnoxManager  = EnterpriseKnoxManager.getInstance (mContext.getApplicationContext ());
		mEnterpriseDeviceManager= EnterpriseDeviceManager.getInstance (mContext.getApplicationContext ());

		mSampleKioskReceiver    = new SampleKioskReceiver ();
		mCustomDeviceManager    = CustomDeviceManager.getInstance ();

		IntentFilter filter = new IntentFilter ();
		filter.addAction ("com.samsung.android.knox.intent.action.ENABLE_KIOSK_MODE_RESULT");
		filter.addAction ("com.samsung.android.knox.intent.action.DISABLE_KIOSK_MODE_RESULT");

		// Registered once, since the constructor runs once for the single instance, on the
		// application so that it outlives the activity as the instance does.
		mContext.getApplicationContext ().registerReceiver (mSampleKioskReceiver, filter);
	}

	public void unityLog (String log) {
		unitySendMessage ("OnLog", log);
	}

	/**
	 * Every message targets the Unity GameObject named VKnox. methodName picks the script method,
	 * and param is its single string argument.
	 */
	public void unitySendMessage (String methodName, String param) {
		UnityPlayer.UnitySendMessage ("VKnox", methodName, param);
	}

	public boolean isAdmin () {
		return mDevicePolicyManager.isAdminActive (mDeviceAdmin);
	}

	/* 단말을 디바이스의 Admin으로 설정. */
	public void activateAdmin () {
		// An existing admin reports true at once. Otherwise the system add-admin screen opens, and
		// OnAdmin true arrives later from SampleAdminReceiver.onEnabled if the user accepts.
		unityLog ("activateAdmin");
		if (isAdmin ()) {
			unitySendMessage ("OnAdmin","true");
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
			mContext.startActivityForResult(intent, DEVICE_ADMIN_ADD_RESULT_ENABLE);
		}
	}

	public void deactivateAdmin () {
		unityLog ("deactivateAdmin");
		// Mirrors activateAdmin: it reports false at once when not an admin, and otherwise it
		// removes the admin, whose OnAdmin false then comes from SampleAdminReceiver.onDisabled.
		if (isAdmin() == false) {
			unitySendMessage ("OnAdmin","false");
		} else {
			mDevicePolicyManager.removeActiveAdmin (mDeviceAdmin);
		}
	}

	public void activateLicense () {
		unityLog ("activateLicense");
		// The activation result is not returned here; it arrives as the KPE status broadcast that
		// SampleLicenseReceiver reports as OnLicense.
		KnoxEnterpriseLicenseManager licenseManager = KnoxEnterpriseLicenseManager.getInstance (mContext);
		licenseManager.activateLicense (Constants.KPE_LICENSE_KEY);
	}

	public void activateBackwardsCompatibleKey () {
		unityLog ("activateBackwardsCompatibleKey");
		EnterpriseLicenseManager licenseManager = EnterpriseLicenseManager.getInstance (mContext);
		licenseManager.activateLicense (Constants.BACKWARDS_COMPATIBLE_KEY);
	}

	public void deactivateLicense() {
		unityLog ("deactivateLicense");
		KnoxEnterpriseLicenseManager licenseManager = KnoxEnterpriseLicenseManager.getInstance(mContext);
		licenseManager.deActivateLicense (Constants.KPE_LICENSE_KEY);
	}

	/**
	 * Treats a SecurityException as kiosk off rather than letting it reach the caller.
	 */
	private boolean getProKioskState () {
		try {
			return mCustomDeviceManager.getProKioskManager ().getProKioskState ();
		} catch (SecurityException e) {
			return false;
		}
	}

	public void startProKioskMode() {
		unityLog ("startProKioskMode");
		try {
			// Codes 0 and -3 both report OnKiosk true. The passcode is the kiosk_passcode setting,
			// which stopProKioskMode passes too.
			int checkResult = mCustomDeviceManager.getProKioskManager ().startProKioskMode (mContext.getPackageName (), mContext.getString (R.string.kiosk_passcode));
			if (checkResult == 0 || checkResult == -3) {
				unitySendMessage("OnKiosk", "true");
			} else {
				unitySendMessage("OnKiosk", "false");
				unityLog("startProKioskMode:" + checkResult);
			}
		} catch (RuntimeException e) {
			unitySendMessage("OnKiosk", "false");
			unityLog("startProKioskMode:" + e);
		}
	}

	public void stopProKioskMode () {
		unityLog ("stopProKioskMode");
		try {
			int checkResult = mCustomDeviceManager.getProKioskManager ().stopProKioskMode (mContext.getString (R.string.kiosk_passcode));
			// Stopping sends no OnKiosk message; only codes other than 0 and -3, or exceptions,
			// are logged.
			if (checkResult != 0 && checkResult!=-3) {
                unityLog("stopProKioskMode:" + checkResult);
			}
		} catch (RuntimeException e) {
			unityLog("stopProKioskMode:" + e);
		}
	}

	public boolean isAllowOSUpgrade() {
		unityLog ("isAllowOSUpgrade");
		RestrictionPolicy restrictionPolicy = mEnterpriseDeviceManager.getRestrictionPolicy();
		AdvancedRestrictionPolicy advancedRestrictionPolicy = mEnterpriseKnoxManager.getAdvancedRestrictionPolicy();
		// True only when all three permit updates; && stops at the first false, so later policies
		// are not queried.
		return  restrictionPolicy.isOTAUpgradeAllowed() &&
						restrictionPolicy.isFirmwareRecoveryAllowed(false) &&
						advancedRestrictionPolicy.isFirmwareAutoUpdateAllowed(false);
	}

	public void allowOSUpgrade(boolean allow) {
		unityLog ("allowOSUpgrade");
		RestrictionPolicy restrictionPolicy = mEnterpriseDeviceManager.getRestrictionPolicy();
		AdvancedRestrictionPolicy advancedRestrictionPolicy = mEnterpriseKnoxManager.getAdvancedRestrictionPolicy();
		// Applied in order, and a SecurityException from one call skips the rest, so the three
		// policies can end up disagreeing, which isAllowOSUpgrade then reports as false.
		try {
			restrictionPolicy.allowOTAUpgrade(allow);
			restrictionPolicy.allowFirmwareRecovery(allow);
			advancedRestrictionPolicy.allowFirmwareAutoUpdate(allow);
		} catch (SecurityException e) {
			unityLog("AllowOSUpgrade:" + e);
		}
	}

	public void setBrightness (float value) {
		try {
			SettingsManager settingsManager = CustomDeviceManager.getInstance ().getSettingsManager ();
			// Maps 0 to 1 onto 0 to 255 with truncation, so 0.5 gives 127. Zero, negative values
			// and NaN fail the test and send -1, and values above 1 are not clamped, so 2.0 sends
			// 510.
			if (0 < value) {
				settingsManager.setBrightness ((int) (value * 255f));
			} else {
				settingsManager.setBrightness (-1);
			}
		} catch (SecurityException e) {
			unityLog("setBrightness:" + e);
		}
	}

	public void setScreenTimeout (int value) {
		try {
			// Passes value to Knox unchanged, with no range check here.
			CustomDeviceManager.getInstance ().getSystemManager ().setScreenTimeout (value);
		} catch (SecurityException e) {
			unityLog("setScreenTimeout:" + e);
		}
	}

	public String license() {
		return Constants.KPE_LICENSE_KEY;
	}

	public String version() {
		return "1.0.1";
	}
}
