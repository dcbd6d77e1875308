/*
 * Shows the password field's clear icon only while that field has focus; it reads the field's own
 * focus state instead of the hasFocus argument.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final UILogin login;

	LoginPasswordFocusListener(UILogin login) {
		this.login = login;
	}

	public void onFocusChange(View v,
			boolean hasFocus) {
		if (login.passwordInput.hasFocus())
			login.passwordIcon.setVisibility(View.VISIBLE);
		else
			login.passwordIcon.setVisibility(View.GONE);
	}

}
