/*
 * License key strings that VKnox hands to the Knox license managers.
 */
package com.prilevan.vknox;

public interface Constants {
	String KPE_LICENSE_KEY = "YOUR_KPE_LICENSE_KEY";
	String BACKWARDS_COMPATIBLE_KEY = "YOUR_BACKWARDS_COMPATIBLE_KEY";
}
