/*
 * Click handler that logs the user out through the AccountController component fetched from the
 * application singleton, then exits the app via the activity stack. The logout call comes before
 * the exit call, and the handler never dismisses the dialog itself.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.controller.AccountController;

class LogoutRestartListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	LogoutRestartListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountController accountController = (AccountController) AppContext.getInstance().getComponent(AccountController.class);
		accountController.logout();
		ActivityStack.getInstance().exitApp(context);
	}
}
