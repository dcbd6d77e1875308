/*
 * Dialog click handler that opens the system Wi-Fi settings screen through the platform's
 * ACTION_WIFI_SETTINGS intent, started from the stored context, and leaves the dialog open.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWifiSettingsListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	OpenWifiSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}
}
