/*
 * Dialog click handler that opens the UIActivation screen with an explicit intent built from the
 * stored activity. It does not dismiss the dialog itself.
 */
package com.fenvatec.android_jsj.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.ui.UIActivation;

class OpenActivationListener implements android.content.DialogInterface.OnClickListener {

	private final Activity activity;

	OpenActivationListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, UIActivation.class);
		activity.startActivity(intent);
	}
}
