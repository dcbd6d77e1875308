/*
 * Watches the confirm-password field on the change-password screen and keeps confirmValid in step
 * with it; the submit listener reads that flag before submitting. Only onTextChanged acts, and the
 * other two callbacks are empty.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

//监听重复密码输入，并显示实时的验证信息
class ConfirmPasswordWatcher implements TextWatcher {
	ConfirmPasswordWatcher(UIChangePassword uiChangePassword) {
		this.owner=uiChangePassword;
	}

	final UIChangePassword owner;
	

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 实时获得用户确认输入的密码并验证
		if ("".equals(owner.confirmPasswordEdit.getText() + "")) {
			owner.showFieldError("", Color.RED, R.drawable.transparent,
					owner.confirmPasswordLabel, owner.confirmPasswordEdit);
		} else {
			// The field is valid only when its text equals the new password and has at least 6
			// characters. For example, "abc123" in both fields passes, while "abc12" in both
			// fails.
			if (owner.confirmPasswordEdit.getText().toString().equals(
					owner.newPasswordEdit.getText() + "")
					&& owner.confirmPasswordEdit.getText().length() >= 6) {
				owner.confirmValid = true;
				owner.showFieldError("", Color.RED, R.drawable.can_regeist,
						owner.confirmPasswordLabel, owner.confirmPasswordEdit);
			} else {
				owner.confirmValid = false;
				owner.showFieldError("*确认密码与新密码不一致，请重新输入 ", Color.RED,
						R.drawable.transparent, owner.confirmPasswordLabel,
						owner.confirmPasswordEdit);
			}
		}
	}

}
