/*
 * Opens UILogin from the subject center; MenuItemClickListener sets it on the negative button of
 * the trial prompt, so picking that button sends a guest to log in.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

 class LoginDialogListener implements DialogInterface.OnClickListener {
	private final MenuItemClickListener menuListener;

	 LoginDialogListener(MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent login = new Intent();
		login.setClass(menuListener.mOwner, UILogin.class);
		menuListener.mOwner.startActivity(login);
	}
}
