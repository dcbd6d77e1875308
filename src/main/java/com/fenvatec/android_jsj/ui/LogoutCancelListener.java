/*
 * Cancel button of the logout confirmation dialog. It only dismisses the dialog and leaves the
 * session logged in.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final PersonalCenterClickListener clickListener;

	LogoutCancelListener(PersonalCenterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialogInterface, int intPer) {
		dialogInterface.dismiss();
	}
}
