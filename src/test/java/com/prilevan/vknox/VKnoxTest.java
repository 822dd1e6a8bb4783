/*
 * Drives VKnox the way Unity would, with a fresh Robolectric activity as the player's activity,
 * and checks what Unity received by reading the "Unity" log tag that UnitySendMessage writes to.
 * Each test calls VKnox, or sends a broadcast to the receivers, and then calls unity(), which runs
 * the main looper so that queued broadcasts are delivered before the log is read and cleared. The
 * Knox managers here refuse every license and every change. So the tests check the refusal path:
 * SecurityException messages, invalid-license codes and failed kiosk results.
 */
package com.prilevan.vknox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Unity's calls go to VKnox.instance() with a Robolectric activity as Unity's; broadcasts reach the
 * receivers that the manifest and VKnox register; what Unity got is read from UnityPlayer's log.
 */
@RunWith (RobolectricTestRunner.class)
public class VKnoxTest {
	// Prefix of every Knox intent action and extra name used below.
	private static final String KNOX = "com.samsung.android.knox.intent.";
	private Activity activity;
	private VKnox knox;
	private ComponentName admin;
	private DevicePolicyManager dpm;

	@Before
	public void setUp () throws Exception {
		// VKnox keeps its single instance in a static field, which outlives a test.
		Field instance = VKnox.class.getDeclaredField ("_instance");
		// The field is private, so it must be made accessible before it can be reset to null.
		instance.setAccessible (true);
		instance.set (null, null);
		activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		// Set before instance() so that the new VKnox sees this test's activity and not one from
		// an earlier test.
		UnityPlayer.currentActivity = activity;
		knox = VKnox.instance ();
		// The admin component that the activate request must name and that the admin broadcasts
		// are addressed to.
		admin = new ComponentName (activity, SampleAdminReceiver.class);
		dpm = (DevicePolicyManager) activity.getSystemService (Context.DEVICE_POLICY_SERVICE);
	}

	/** The messages that reached Unity since the last call, after the pending broadcasts. */
	private List<String> unity () {
		// Delivers pending broadcasts first; without this, a license reply sent during the call
		// would not yet have reached Unity.
		shadowOf (Looper.getMainLooper ()).idle ();
		List<String> messages = new ArrayList<> ();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag (UnityPlayer.TAG))
			messages.add (item.msg);
		// Clearing lets the next call return only newer messages, which is why each assertion
		// lists only its own step.
		ShadowLog.clear ();
		return messages;
	}

	private void broadcast (Intent intent) {
		// Sent through the application context, so that receivers registered there are reached as
		// well as those in the manifest.
		activity.getApplicationContext ().sendBroadcast (intent);
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	private Intent kiosk (String action, int result) {
		// For example, kiosk("ENABLE", 0) gives the action ENABLE_KIOSK_MODE_RESULT with the extra
		// KIOSK_RESULT set to 0.
		return new Intent (KNOX + "action." + action + "_KIOSK_MODE_RESULT").putExtra (KNOX + "extra.KIOSK_RESULT", result);
	}

	/** What VKnox logs when the device refuses a call. */
	private static String refused (String label, String call) {
		// Matches the text of the SecurityException the Knox managers throw, for example
		// refused("setScreenTimeout", "setScreenTimeout(30000)").
		return "VKnox OnLog " + label + ":java.lang.SecurityException: " + call + ": no active Knox license";
	}

	private String string (int id, Object... args) {
		return activity.getString (id, args);
	}

	@Test
	public void activateAdminAsksForAdminOrReportsItActive () {
		knox.activateAdmin ();
		ShadowActivity.IntentForResult request = shadowOf (activity).getNextStartedActivityForResult ();
		assertEquals (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction ());
		assertEquals (admin, request.intent.getParcelableExtra (DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// With no admin active, only the log line reaches Unity, and the request above is started
		// instead.
		assertEquals (List.of ("VKnox OnLog activateAdmin"), unity ());

		shadowOf (dpm).setActiveAdmin (admin);
		knox.activateAdmin ();
		assertEquals (List.of ("VKnox OnLog activateAdmin", "VKnox OnAdmin true"), unity ());
	}

	@Test
	public void deactivateAdminReportsNoAdminOrRemovesIt () {
		knox.deactivateAdmin ();
		assertEquals (List.of ("VKnox OnLog deactivateAdmin", "VKnox OnAdmin false"), unity ());

		shadowOf (dpm).setActiveAdmin (admin);
		knox.deactivateAdmin ();
		// With an active admin, deactivation removes it rather than reporting to Unity.
		assertFalse (knox.isAdmin ());
	}

	@Test
	public void adminReceiverReportsEnabledAndDisabled () {
		broadcast (new Intent (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent (admin));
		assertEquals (List.of ("VKnox OnAdmin true"), unity ());
		assertEquals ("Device admin enabled", ShadowToast.getTextOfLatestToast ());

		broadcast (new Intent (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent (admin));
		assertEquals (List.of ("VKnox OnAdmin false"), unity ());
		assertEquals ("Device admin disabled", ShadowToast.getTextOfLatestToast ());
	}

	@Test
	public void licenseCallsAreRefusedThroughTheLicenseReceiver () {
		String kpe = "VKnox OnLog KPE SampleLicenseReceiver " + string (R.string.err_kpe_licence_invalid_license);
		String elm = "VKnox OnLog ELM SampleLicenseReceiver " + string (R.string.err_elm_licence_invalid_license);
		knox.activateLicense ();
		// The KPE reply with code 201 arrives as a broadcast after the call's own messages, so it
		// comes last.
		assertEquals (List.of ("VKnox OnLog activateLicense", "VKnox OnLicense false", kpe), unity ());
		knox.activateBackwardsCompatibleKey ();
		// The backwards-compatible key goes through ELM and gets the ELM wording of the same code.
		assertEquals (List.of ("VKnox OnLog activateBackwardsCompatibleKey", "VKnox OnLicense false", elm), unity ());
		knox.deactivateLicense ();
		assertEquals (List.of ("VKnox OnLog deactivateLicense", "VKnox OnLicense false", kpe), unity ());
	}

	@Test
	public void kioskReceiverReportsEnableAndDisableResults () {
		broadcast (kiosk ("ENABLE", 0));
		broadcast (kiosk ("ENABLE", -1));
		broadcast (kiosk ("ENABLE", -4));
		// Results 0 and -1 count as entered, and -4 as failed; the last toast is the busy message
		// for -4.
		assertEquals (List.of ("VKnox OnKiosk true", "VKnox OnKiosk true", "VKnox OnKiosk false"), unity ());
		assertEquals (string (R.string.kiosk_error_busy), ShadowToast.getTextOfLatestToast ());

		broadcast (kiosk ("ENABLE", 7));
		// An unmapped enable result of 7 sends nothing to Unity and shows no toast, so the count
		// stays 3.
		assertEquals (List.of (), unity ());
		assertEquals (3, ShadowToast.shownToastCount ());

		broadcast (kiosk ("DISABLE", 0));
		broadcast (kiosk ("DISABLE", 7));
		// Any disable result reports the kiosk as off, including the unknown 7.
		assertEquals (List.of ("VKnox OnKiosk false", "VKnox OnKiosk false"), unity ());
		assertEquals (string (R.string.exited_kiosk_successfully), ShadowToast.getTextOfLatestToast ());
	}

	@Test
	public void proKioskModeIsRefused () {
		knox.startProKioskMode ();
		knox.stopProKioskMode ();
		// Start reports OnKiosk false before it is refused; stop reports no kiosk state at all.
		assertEquals (List.of ("VKnox OnLog startProKioskMode", "VKnox OnKiosk false",
				refused ("startProKioskMode", "startProKioskMode(com.prilevan.vknox)"), "VKnox OnLog stopProKioskMode",
				refused ("stopProKioskMode", "stopProKioskMode()")), unity ());
	}

	@Test
	public void osUpgradeIsAllowedAndAChangeIsRefused () {
		// The OS-upgrade check reads true, since the restriction policy allows updates.
		assertTrue (knox.isAllowOSUpgrade ());
		knox.allowOSUpgrade (false);
		// The refusal comes from allowOTAUpgrade(false); a later failure of the firmware calls
		// would add more lines.
		assertEquals (List.of ("VKnox OnLog isAllowOSUpgrade", "VKnox OnLog allowOSUpgrade",
				refused ("AllowOSUpgrade", "allowOTAUpgrade(false)")), unity ());
	}

	@Test
	public void setBrightnessScalesTheFraction () {
		knox.setBrightness (0.5f);
		knox.setBrightness (0f);
		// The fraction 0.5 is expected to reach the settings manager as 127, and 0 as -1.
		assertEquals (List.of (refused ("setBrightness", "setBrightness(127)"), refused ("setBrightness", "setBrightness(-1)")), unity ());
	}

	@Test
	public void setScreenTimeoutPassesTheValue () {
		knox.setScreenTimeout (30000);
		assertEquals (List.of (refused ("setScreenTimeout", "setScreenTimeout(30000)")), unity ());
	}

	@Test
	public void licenseReceiverReportsSuccess () {
		broadcast (new Intent (KNOX + "action.LICENSE_STATUS").putExtra (KNOX + "extra.LICENSE_ERROR_CODE", 0));
		assertEquals (string (R.string.elm_action_successful), ShadowToast.getTextOfLatestToast ());
		broadcast (new Intent (KNOX + "action.KNOX_LICENSE_STATUS").putExtra (KNOX + "extra.KNOX_LICENSE_ERROR_CODE", 0));
		assertEquals (string (R.string.kpe_activated_succesfully), ShadowToast.getTextOfLatestToast ());
		assertEquals (List.of ("VKnox OnLicense true", "VKnox OnLog SampleLicenseReceiver " + string (R.string.elm_action_successful),
				"VKnox OnLicense true", "VKnox OnLog SampleLicenseReceiver " + string (R.string.kpe_activated_succesfully)), unity ());
	}

	@Test
	public void licenseReceiverMapsEachManagersOwnCodes () {
		// KPE code 700 has its own deactivated message, while ELM treats the same 700 as unknown.
		broadcast (new Intent (KNOX + "action.KNOX_LICENSE_STATUS").putExtra (KNOX + "extra.KNOX_LICENSE_ERROR_CODE", 700));
		broadcast (new Intent (KNOX + "action.LICENSE_STATUS").putExtra (KNOX + "extra.LICENSE_ERROR_CODE", 700)
				.putExtra (KNOX + "extra.LICENSE_STATUS", "fail"));
		// A KPE reply without a code falls back to -1 and is shown with its status "fail".
		broadcast (new Intent (KNOX + "action.KNOX_LICENSE_STATUS").putExtra (KNOX + "extra.KNOX_LICENSE_STATUS", "fail"));
		assertEquals (List.of ("VKnox OnLicense false", "VKnox OnLog KPE SampleLicenseReceiver " + string (R.string.err_kpe_license_deactivated),
				"VKnox OnLicense false", "VKnox OnLog ELM SampleLicenseReceiver " + string (R.string.err_elm_code_unknown, "700", "fail"),
				"VKnox OnLicense false", "VKnox OnLog KPE SampleLicenseReceiver " + string (R.string.err_kpe_code_unknown, "-1", "fail")), unity ());
	}

	@Test
	public void licenseReceiverIgnoresIntentsWithoutAKnownAction () {
		new SampleLicenseReceiver ().onReceive (activity, null);
		assertEquals (string (R.string.no_intent), ShadowToast.getTextOfLatestToast ());
		new SampleLicenseReceiver ().onReceive (activity, new Intent ());
		assertEquals (string (R.string.no_intent_action), ShadowToast.getTextOfLatestToast ());
		new SampleLicenseReceiver ().onReceive (activity, new Intent (KNOX + "action.OTHER"));
		// The first two calls toast, and the unknown action adds nothing.
		assertEquals (2, ShadowToast.shownToastCount ());
		assertEquals (List.of (), unity ());
	}
}
