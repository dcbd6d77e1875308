/*
 * Focus listener for UIRegisterPhone whose callback does nothing, so focus changes have no effect
 * here.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
	
	final UIRegisterPhone phone;
	RegisterPhoneFocusListener(UIRegisterPhone phone) {
		this.phone = phone;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}	
}
