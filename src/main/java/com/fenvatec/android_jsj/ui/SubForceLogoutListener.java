/*
 * Confirm button listener for the forced-upgrade dialog that logs the user out and closes all
 * activities.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.controller.AccountController;

class SubForceLogoutListener implements android.content.DialogInterface.OnClickListener {
	final SubUpdateCallback owner;

	SubForceLogoutListener(SubUpdateCallback callback) {
		super();
		owner = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before logout so it is not left open while activities close.
		dialog.dismiss();

		((AccountController) AppContext.getInstance().getComponent(
				AccountController.class)).logout();
		// Reaches the activity context through the callback's owning UINewKsbaoSub.
		ActivityStack.getInstance().exitApp(owner.owner.activityContext);
	}
}
