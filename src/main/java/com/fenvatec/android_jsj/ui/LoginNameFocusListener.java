/*
 * Shows the account field's clear icon only while that field has focus; it reads the field's own
 * focus state instead of the hasFocus argument.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class LoginNameFocusListener implements View.OnFocusChangeListener {
	final UILogin login;

	LoginNameFocusListener(UILogin login) {
		this.login = login;
	}

	public void onFocusChange(View v,
			boolean hasFocus) {
		if (login.accountInput.hasFocus())
			login.accountIcon.setVisibility(View.VISIBLE);
		else
			login.accountIcon.setVisibility(View.GONE);
	}
}
