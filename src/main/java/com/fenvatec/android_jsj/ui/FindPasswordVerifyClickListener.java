package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 验证按钮点击的专属侦听器
 * 
 */
class FindPasswordVerifyClickListener implements View.OnClickListener {
	final UIFindPassword findPassword;

	FindPasswordVerifyClickListener(UIFindPassword findPassword) {
		this.findPassword = findPassword;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: empty account, empty code, then format. Email is tried before
		// phone, and the label passed to sendSmsCode is the only record of which one matched.
		String accountEmail = findPassword.contentEdit.getText().toString();
		if ((accountEmail + "").equals("")) {
			findPassword.focusEditText(findPassword.contentEdit);
			findPassword.showAlert("请输入邮箱或者手机号");
		} else {
			if (findPassword.verificationEdit.getText().toString().equalsIgnoreCase("")) {
				findPassword.focusEditText(findPassword.verificationEdit);
				findPassword.showAlert("请输入验证码");
			} else {
				if (findPassword.isEmailValid(findPassword.contentEdit.getText()
						.toString())) {
					findPassword.sendSmsCode("邮箱地址");
				} else if (findPassword.isMobileNumber(findPassword.contentEdit
						.getText().toString())) {
					findPassword.sendSmsCode("手机号码");
				} else {
					findPassword.focusEditText(findPassword.contentEdit);
					findPassword.showAlert("请输入正确的邮箱地址或手机号码");
				}
			}
		}
	}
}
