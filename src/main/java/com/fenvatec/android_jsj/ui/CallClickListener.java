/*
 * Dialog button handler that places a phone call: when pressed it starts an ACTION_CALL intent for
 * the stored number through the activity held as action.aboutUs.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
	final DialPhoneClickListener action;
	private final String phone;

	CallClickListener(DialPhoneClickListener action, String phone) {
		this.action = action;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once instead of opening the dialer, so the app needs the call
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		action.aboutUs.startActivity(intent);
	}
}
