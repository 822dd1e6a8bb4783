package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.restriction.AdvancedRestrictionPolicy;

/**
 * Stand-in for Knox's manager of the newer policies: it hands out the device's advanced
 * restriction policy.
 */
public class EnterpriseKnoxManager {
	private final AdvancedRestrictionPolicy mAdvancedRestrictionPolicy = new AdvancedRestrictionPolicy ();

	public static EnterpriseKnoxManager getInstance (Context context) {
		return new EnterpriseKnoxManager ();
	}

	public AdvancedRestrictionPolicy getAdvancedRestrictionPolicy () {
		return mAdvancedRestrictionPolicy;
	}
}
