/*
 * Watches the new-password field and sets newValid from its length alone. At 6 or more characters
 * it shows the check icon; below that it shows an error text. The submit listener reads newValid.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

//监听新密码的输入，并显示实时的新密码格式提示
class NewPasswordWatcher implements TextWatcher {
	NewPasswordWatcher(UIChangePassword uiChangePassword) {
		owner=uiChangePassword;
	}

	final UIChangePassword owner;

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 实时获得用户输入的新密码
		if ("".equals(owner.newPasswordEdit.getText() + "")) {
			owner.showFieldError("", Color.RED, R.drawable.transparent,
					owner.newPasswordLabel, owner.newPasswordEdit);
		} 
		else {
			// Length counts chars, so "12345" fails and "123456" passes.
			if (owner.newPasswordEdit.getText().length() >= 6) {
				//如果通过验证
				owner.newValid = true;
				owner.showFieldError("", Color.RED, R.drawable.can_regeist,
						owner.newPasswordLabel, owner.newPasswordEdit);
			} else {
				owner.newValid = false;
				owner.showFieldError("*密码长度应不小于6个字符", Color.RED,
						R.drawable.transparent, owner.newPasswordLabel,
						owner.newPasswordEdit);
			}
		}
	}
}
