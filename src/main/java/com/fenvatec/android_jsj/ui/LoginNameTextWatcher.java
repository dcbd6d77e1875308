package com.fenvatec.android_jsj.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginNameTextWatcher implements TextWatcher {
	final UILogin login;

	LoginNameTextWatcher(UILogin login) {
		this.login = login;
	}

	public void afterTextChanged(Editable paramEditable) {
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		login.passwordInput.setText("");
	}
}
