package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Knox's ELM license manager. The license server always refuses: each call is
 * answered later, as Knox answers, by a broadcast to the calling app with the code 201 (invalid
 * license).
 */
public class EnterpriseLicenseManager {
	static final int ERROR_INVALID_LICENSE = 201;
	private final Context mContext;

	private EnterpriseLicenseManager (Context context) {
		mContext = context;
	}

	public static EnterpriseLicenseManager getInstance (Context context) {
		return new EnterpriseLicenseManager (context);
	}

	public void activateLicense (String key) {
		refuse (mContext, "com.samsung.android.knox.intent.action.LICENSE_STATUS",
				"com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE");
	}

	static void refuse (Context context, String action, String errorCodeExtra) {
		Intent intent = new Intent (action);
		intent.setPackage (context.getPackageName ());
		intent.putExtra (errorCodeExtra, ERROR_INVALID_LICENSE);
		context.sendBroadcast (intent);
	}
}
