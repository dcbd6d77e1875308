/*
 * Forwards every text change in the watched edit box to UIActivation.formatCodeInput during
 * onTextChanged; the before and after callbacks do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.text.Editable;
import android.text.TextWatcher;

// 内部辅助类，负责监听编辑框输入变化并委托格式化逻辑。
class ActivationTextWatcher implements TextWatcher {
	final UIActivation activationActivity;

	ActivationTextWatcher(UIActivation activationActivity) {
		this.activationActivity = activationActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activationActivity.formatCodeInput();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
