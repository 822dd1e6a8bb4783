/*
 * Turns Knox license status broadcasts into user feedback: it reads the error code from the ELM or
 * the KPE status action, shows a toast, sends OnLicense true or false to Unity and logs the text
 * through VKnox.unityLog. A code of 0 means success, and any other code, including a missing
 * extra, is mapped to a localized message by the matching helper. Null intents and intents without
 * an action only get a toast, and other actions are ignored.
 */
package com.prilevan.vknox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SampleLicenseReceiver extends BroadcastReceiver {
	/**
	 * Used when the code extra is absent. Being nonzero, it takes the error path and falls to the
	 * helper's default case, so -1 yields the code-unknown message with "-1" filled in.
	 */
	private static final int DEFAULT_ERROR_CODE = -1;

	private void showToast(Context context, String strMessage) {
		Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int nErrorCode;
		// Checked before getAction so that a null intent shows a toast instead of throwing.
		if (null == intent) {
			showToast(context, context.getResources().getString(R.string.no_intent));
			return;
		}
		/* Get Intent Action */
		String strAction = intent.getAction();
		// Without this check the equals calls below would throw on a null action.
		if (null == strAction) {
			showToast(context, context.getResources()
								  .getString(R.string.no_intent_action));
			return;
		}
		/* For ELM */
		if (strAction.equals("com.samsung.android.knox.intent.action.LICENSE_STATUS")) {
			nErrorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE",
											DEFAULT_ERROR_CODE);
			// Success is exactly 0, and every nonzero value, negative or positive, takes the error
			// path.
			if (0 == nErrorCode) {
				/* ELM activated successfully */
				showToast(context, context.getResources()
										  .getString(R.string.elm_action_successful));
				VKnox.instance().unitySendMessage("OnLicense", "true");
				VKnox.instance().unityLog("SampleLicenseReceiver " + context.getString(
					R.string.elm_action_successful));
			} else {
				// The same text goes to the toast and to the Unity log, where the ELM prefix tells
				// the two license paths apart.
				String strErrorMessage = getELMErrorMessage(context, intent, nErrorCode);
				showToast(context, strErrorMessage);
				VKnox.instance().unitySendMessage("OnLicense", "false");
				VKnox.instance().unityLog("ELM SampleLicenseReceiver " + strErrorMessage);
			}
			/* For KPE */
		} else if (strAction.equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
			nErrorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE",
											DEFAULT_ERROR_CODE);
			if (0 == nErrorCode) {
				/* KPE activated successfully */
				showToast(context, context.getResources()
										  .getString(R.string.kpe_activated_succesfully));
				VKnox.instance().unitySendMessage("OnLicense", "true");
				VKnox.instance().unityLog("SampleLicenseReceiver " + context.getString(
					R.string.kpe_activated_succesfully));
			} else {
				String strErrorMessage = getKPEErrorMessage(context, intent, nErrorCode);
				showToast(context, strErrorMessage);
				VKnox.instance().unitySendMessage("OnLicense", "false");
				VKnox.instance().unityLog("KPE SampleLicenseReceiver " + strErrorMessage);
			}
		}
	}

	/**
	 * Maps an ELM error code to its string resource. Codes without a case, such as -1 or 202, use
	 * the formatted unknown-code message, filled with the code as decimal text and the
	 * LICENSE_STATUS string extra, which is null when the broadcast lacks it.
	 */
	private String getELMErrorMessage(Context aContext, Intent aIntent, int aErrorCode) {
		String strErrorMessage;

		switch (aErrorCode) {
		case 101:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_null_params);
			break;
		case 102:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_unknown);
			break;
		case 201:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_licence_invalid_license);
			break;
		case 203:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_licence_terminated);
			break;
		case 204:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_invalid_package_name);
			break;
		case 205:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_not_current_date);
			break;
		case 206:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_sig_mismatch);
			break;
		case 207:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_ver_code_mismatch);
			break;
		case 301:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_internal);
			break;
		case 401:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_internal_server);
			break;
		case 501:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_network_disconnected);
			break;
		case 502:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_network_general);
			break;
		case 601:
			strErrorMessage = aContext.getResources().getString(R.string.err_elm_user_disagrees_license_agreement);
			break;
		default: {
			String strLicenseStatus = aIntent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
			strErrorMessage = aContext.getResources()
									  .getString(R.string.err_elm_code_unknown, Integer.toString(aErrorCode),
												 strLicenseStatus);
			break;
		}
		}
		return strErrorMessage;
	}

	/**
	 * Same mapping for KPE codes, with its own resources. Unlike the ELM table it has cases 700 to
	 * 704 and none for 206 or 207, so a KPE code of 206 gives the code-unknown message with "206"
	 * and the KNOX_LICENSE_STATUS extra.
	 */
	private String getKPEErrorMessage(Context aContext, Intent aIntent, int aErrorCode) {
		String strErrorMessage;

		switch (aErrorCode) {
		case 101:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_null_params);
			break;
		case 102:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_unknown);
			break;
		case 201:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_licence_invalid_license);
			break;
		case 203:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_licence_terminated);
			break;
		case 204:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_invalid_package_name);
			break;
		case 205:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_not_current_date);
			break;
		case 301:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_internal);
			break;
		case 401:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_internal_server);
			break;
		case 501:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_network_disconnected);
			break;
		case 502:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_network_general);
			break;
		case 601:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_user_disagrees_license_agreement);
			break;
		case 700:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_license_deactivated);
			break;
		case 701:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_license_expired);
			break;
		case 702:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_license_quantity_exhausted);
			break;
		case 703:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_license_activation_not_found);
			break;
		case 704:
			strErrorMessage = aContext.getResources().getString(R.string.err_kpe_license_quantity_exhausted_on_auto_release);
			break;
		default: {
			String strLicenseStatus = aIntent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
			strErrorMessage = aContext.getResources()
									  .getString(R.string.err_kpe_code_unknown, Integer.toString(aErrorCode),
												 strLicenseStatus);
			break;
		}
		}
		return strErrorMessage;
	}
}
