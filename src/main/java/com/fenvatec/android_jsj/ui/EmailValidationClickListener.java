/*
 * Opens the mail app through the validation screen on any click, so the user can check the
 * verification email.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class EmailValidationClickListener implements View.OnClickListener {

	final UIEmailValidation emailValidation;

	EmailValidationClickListener(UIEmailValidation emailValidation) {
		this.emailValidation = emailValidation;

	}

	@Override
	public void onClick(View arg0) {
		emailValidation.openMailApp();
	}

}
