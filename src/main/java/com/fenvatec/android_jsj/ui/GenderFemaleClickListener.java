/*
 * Sets the gender to female (false) and closes the picker.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 点击女的侦听器
 * 
 */
class GenderFemaleClickListener implements View.OnClickListener {
	final UIGender gender;

	GenderFemaleClickListener(UIGender gender) {
		this.gender = gender;
	}

	@Override
	public void onClick(View view) {
		gender.setGender(false);
		gender.finish();
	}
}
