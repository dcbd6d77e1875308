/*
 * Closes the dialog and asks the subject center to refresh its login state, whichever button was
 * pressed.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

 class RetryListener implements DialogInterface.OnClickListener {
	private final UISubjectCenter mOwner;

	 RetryListener(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mOwner.refreshLoginState();
	}
}
