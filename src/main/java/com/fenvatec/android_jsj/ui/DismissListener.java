/*
 * Dialog button handler that only closes the dialog whose button was pressed and leaves all other
 * state untouched.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final DialPhoneClickListener action;

	DismissListener(DialPhoneClickListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
