/*
 * Checks the old-password field on every edit against the password held by the current session's
 * user. It sets oldValid and shows either the check icon or a wrong-password message; the submit
 * listener requires oldValid.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

//监听旧密码的输入，并验证旧密码输入的正确性，错误时显示指定信息
class OldPasswordWatcher implements TextWatcher {
	//监听文本，改变
	OldPasswordWatcher(UIChangePassword uiChangePassword) {
		owner=uiChangePassword;
	}

	final UIChangePassword owner;

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 实时获得用户输入的旧密码
		if ("".equals(owner.oldPasswordEdit.getText() + "")) {
			owner.showFieldError("", Color.RED, R.drawable.transparent,
					owner.oldPasswordLabel, owner.oldPasswordEdit);
		} else {
			String password = owner.getContext().getSession().getUser().getPassword();
			// password + "" turns a null session password into the text "null" rather than
			// throwing.
			if (owner.oldPasswordEdit.getText().toString().equals(password + "")) {
				//如果密码相同，显示通过验证的图标
				owner.oldValid = true;
				owner.showFieldError("", Color.RED, R.drawable.can_regeist,
						owner.oldPasswordLabel, owner.oldPasswordEdit);
			} else {
				//如果密码不同
				owner.oldValid = false;
				owner.showFieldError("*密码错误", Color.RED,
						R.drawable.transparent, owner.oldPasswordLabel,
						owner.oldPasswordEdit);
			}
		}
	}
}
