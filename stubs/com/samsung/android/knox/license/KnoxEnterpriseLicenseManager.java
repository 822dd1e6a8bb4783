package com.samsung.android.knox.license;

import android.content.Context;

/**
 * Stand-in for Knox's KPE license manager. Like EnterpriseLicenseManager, the license server
 * always refuses: activation and deactivation are answered later by a KNOX_LICENSE_STATUS
 * broadcast with the code 201 (invalid license).
 */
public class KnoxEnterpriseLicenseManager {
	private final Context mContext;

	private KnoxEnterpriseLicenseManager (Context context) {
		mContext = context;
	}

	public static KnoxEnterpriseLicenseManager getInstance (Context context) {
		return new KnoxEnterpriseLicenseManager (context);
	}

	public void activateLicense (String key) {
		refuse ();
	}

	public void deActivateLicense (String key) {
		refuse ();
	}

	private void refuse () {
		EnterpriseLicenseManager.refuse (mContext, "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS",
				"com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE");
	}
}
