package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 找回密码的结果侦听器
 * 
 * 
 */
class FindPasswordResultHandler extends Handler {
	final UIFindPassword findPassword;

	FindPasswordResultHandler(UIFindPassword findPassword) {
		this.findPassword = findPassword;
	}

	@Override
	public void handleMessage(Message msg) {
		// On success the account is verified with verifyKey and the email page opens with the
		// account type and text. On failure nextStep runs before the message is shown.
		if (msg.what == 1) {
			findPassword.registerService.verifyAccount(
					findPassword.accountInput.getText().toString(),
					findPassword.verifyKey);
			Intent intent = new Intent();
			intent.putExtra("Theur",
					findPassword.getAccountType(findPassword.accountInput
							.getText().toString()));
			intent.putExtra("Email",
					findPassword.accountInput.getText().toString());
			intent.setClass(findPassword, UIEmail.class);
			findPassword.startActivity(intent);
		} else {
			// 弹出错误，刷新验证码
			findPassword.nextStep();
			findPassword.showMessage((String) msg.obj);
		}
	}
}
