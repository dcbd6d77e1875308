/*
 * Clear-button handler on the login screen: the ivName icon empties the account field and the
 * ivPassWord icon empties the password field; other ids do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;

class LoginClearClickListener implements View.OnClickListener {
	final UILogin login;

	LoginClearClickListener(UILogin login) {
		this.login = login;
	}

	public void onClick(View view) {
		// 按钮动作事件处理
		switch (view.getId()) {
		case R.id.ivName:
			login.accountInput.setText("");
			break;
		case R.id.ivPassWord:
			login.passwordInput.setText("");
			break;
		}
	}

}
