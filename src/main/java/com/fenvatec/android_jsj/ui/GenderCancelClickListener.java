/*
 * Closes the gender picker without changing the gender.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 点击取消按钮的侦听器
 * 
 */
class GenderCancelClickListener implements View.OnClickListener {
	final UIGender gender;

	GenderCancelClickListener(UIGender gender) {
		this.gender = gender;
	}

	@Override
	public void onClick(View view) {
		gender.finish();
	}
}
