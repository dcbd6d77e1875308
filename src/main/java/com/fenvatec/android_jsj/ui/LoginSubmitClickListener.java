/*
 * Validates the login form before submitting. The checks run in order and only the first failing
 * one shows its toast: blank account, blank password, a space in the account, then a space in the
 * password. Only when all checks pass does it call login.onLoginClicked.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

class LoginSubmitClickListener implements View.OnClickListener {
	final UILogin login;

	LoginSubmitClickListener(UILogin login) {
		this.login = login;
	}

	public void onClick(View view) {
		String loginUsername = login.accountInput.getText().toString();
		String loginPassword = login.passwordInput.getText().toString();

		if (TextUtil.isBlank(loginUsername))
			CommonUtils.showToast(login.getContext(), "请输入通行证");
		else if (TextUtil.isBlank(loginPassword))
			CommonUtils.showToast(login.getContext(), "请输入密码");
		else if (loginUsername.contains(" "))
			CommonUtils.showToast(login.getContext(), "用户名不可以有空格");
		else if (loginPassword.contains(" "))
			CommonUtils.showToast(login.getContext(), "密码不可以有空格");
		else
			login.onLoginClicked(view);
	}
}
