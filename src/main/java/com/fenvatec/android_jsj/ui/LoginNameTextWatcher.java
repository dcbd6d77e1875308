/*
 * Clears the password field whenever the account text changes, including typing, pasting or a
 * setText call. A password therefore never stays after the account name is edited.
 */
package com.fenvatec.android_jsj.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginNameTextWatcher implements TextWatcher {
	final UILogin login;

	LoginNameTextWatcher(UILogin login) {
		this.login = login;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s,
			int start, int before, int count) {
		login.passwordInput.setText("");
	}
}
