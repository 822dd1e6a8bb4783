package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.restriction.RestrictionPolicy;

/**
 * Stand-in for Knox's device manager, which comes from no registry: it hands out the device's
 * restriction policy.
 */
public class EnterpriseDeviceManager {
	private final RestrictionPolicy mRestrictionPolicy = new RestrictionPolicy ();

	public static EnterpriseDeviceManager getInstance (Context context) {
		return new EnterpriseDeviceManager ();
	}

	public RestrictionPolicy getRestrictionPolicy () {
		return mRestrictionPolicy;
	}
}
