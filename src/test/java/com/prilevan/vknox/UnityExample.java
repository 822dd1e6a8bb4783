package com.prilevan.vknox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part and no more. Robolectric's activity stands in for Unity's player
 * activity; each message that reached the Unity object is printed. Run with
 * mvn test -Dtest=UnityExample
 */
@RunWith (RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run () {
		UnityPlayer.currentActivity = Robolectric.buildActivity (Activity.class).setup ().get ();
		VKnox knox = VKnox.instance ();
		System.out.println ("version() = " + knox.version ());
		System.out.println ("isAdmin() = " + knox.isAdmin ());
		knox.activateAdmin ();
		knox.activateLicense ();
		knox.activateBackwardsCompatibleKey ();
		knox.startProKioskMode ();
		knox.setBrightness (0.5f);
		System.out.println ("isAllowOSUpgrade() = " + knox.isAllowOSUpgrade ());
		shadowOf (Looper.getMainLooper ()).idle ();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag (UnityPlayer.TAG))
			System.out.println (item.msg);
	}
}
