/*
 * Receives the device admin enable and disable callbacks for the component that VKnox requests.
 * Each one goes to Unity as an OnAdmin message of true or false and shows a short toast.
 */
package com.prilevan.vknox;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SampleAdminReceiver extends DeviceAdminReceiver {
	void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		VKnox.instance().unitySendMessage("OnAdmin", "true");
		showToast(context, "Device admin enabled");
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		VKnox.instance().unitySendMessage("OnAdmin", "false");
		showToast(context, "Device admin disabled");
	}
}
