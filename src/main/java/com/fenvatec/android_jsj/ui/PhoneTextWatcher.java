/*
 * Clears and hides the phone tip as soon as the field becomes empty; typing into a non-empty field
 * leaves any tip in place until another check changes it.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvatec.android_jsj.R;

// 包级可见的手机号输入监听器，用输入事件触发清空旧提示。
class PhoneTextWatcher implements TextWatcher {
	final UIPhoneBinding phoneBindingActivity;

	PhoneTextWatcher(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	/**
	 * 输入框输入内容的时候 回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than the s argument; during onTextChanged both already
		// hold the new text.
		if (phoneBindingActivity.phoneEdit.getText().toString().equals("")) {
			// 提示文字消失
			phoneBindingActivity.setTipText("",
					Color.BLACK,
					R.drawable.transparent,
					phoneBindingActivity.phoneView,
					phoneBindingActivity.phoneEdit);
			phoneBindingActivity.phoneView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
