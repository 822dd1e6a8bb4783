package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, which loads this plug-in and can't run here. Each message sent to a
 * Unity object is written to the log under the tag "Unity", so that the start and the tests read
 * what reached Unity.
 */
public class UnityPlayer {
	public static final String TAG = "Unity";

	/** The player's activity; whoever plays Unity's part sets it. */
	public static Activity currentActivity;

	public static void UnitySendMessage (String gameObject, String methodName, String message) {
		Log.i (TAG, gameObject + " " + methodName + " " + message);
	}
}
