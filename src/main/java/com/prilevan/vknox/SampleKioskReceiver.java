/*
 * Handles the kiosk mode result broadcasts that VKnox registers this receiver for on the
 * application context. It turns the KIOSK_RESULT code into a toast and an OnKiosk message to
 * Unity. Enable results report true for codes 0 and -1 and false for the listed failures, while
 * disable results report false whatever the code.
 */
package com.prilevan.vknox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SampleKioskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing extra reads as -1, which the enable branch treats like the already-enabled
		// result, so it reports true.
		int kioskResult = intent.getIntExtra("com.samsung.android.knox.intent.extra.KIOSK_RESULT", -1);

		if (action.equals("com.samsung.android.knox.intent.action.ENABLE_KIOSK_MODE_RESULT")) {
			// Codes outside the listed cases match no branch, so neither a toast nor an OnKiosk
			// message is sent for them.
			switch (kioskResult) {
			case 0:
				Toast.makeText(context,
							   context.getString(R.string.activated_kiosk_successfully),
							   Toast.LENGTH_SHORT).show();
				VKnox.instance().unitySendMessage("OnKiosk", "true");
				break;
			case -1:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_already_enabled),
							   Toast.LENGTH_SHORT).show();
				VKnox.instance().unitySendMessage("OnKiosk", "true");
				break;
			case -2:
				VKnox.instance().unitySendMessage("OnKiosk", "false");
				Toast.makeText(context,
							   context.getString(R.string.kiosk_enabled_by_other_admin),
							   Toast.LENGTH_SHORT).show();
				break;
			case -3:
				VKnox.instance().unitySendMessage("OnKiosk", "false");
				Toast.makeText(context,
							   context.getString(R.string.kiosk_package_not_found),
							   Toast.LENGTH_SHORT).show();
				break;
			case -4:
				VKnox.instance().unitySendMessage("OnKiosk", "false");
				Toast.makeText(context,
							   context.getString(R.string.kiosk_error_busy),
							   Toast.LENGTH_SHORT).show();
				break;
			// -2000 is the only listed code outside the range -4 to 0, and it gets the
			// unknown-error message.
			case -2000:
				VKnox.instance().unitySendMessage("OnKiosk", "false");
				Toast.makeText(context,
							   context.getString(R.string.kiosk_unknown_error),
							   Toast.LENGTH_SHORT).show();
				break;
			}

		} else if (action.equals("com.samsung.android.knox.intent.action.DISABLE_KIOSK_MODE_RESULT")) {
			// Sent before the switch, so Unity hears false for every disable result, including
			// unlisted codes that show no toast.
			VKnox.instance().unitySendMessage("OnKiosk", "false");
			switch (kioskResult) {
			case 0:
				Toast.makeText(context,
							   context.getString(R.string.exited_kiosk_successfully),
							   Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_already_enabled),
							   Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_enabled_by_other_admin),
							   Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_package_not_found),
							   Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_error_busy),
							   Toast.LENGTH_SHORT).show();
				break;
			case -2000:
				Toast.makeText(context,
							   context.getString(R.string.kiosk_unknown_error),
							   Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
