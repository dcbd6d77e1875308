/*
 * Sets the gender to male (true) and closes the picker.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 点击男的侦听器
 * 
 */
class GenderMaleClickListener implements View.OnClickListener {
	final UIGender gender;

	GenderMaleClickListener(UIGender gender) {
		this.gender = gender;
	}

	@Override
	public void onClick(View view) {
		gender.setGender(true);
		gender.finish();
	}
}
