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
		// On success the reset e-mail is sent and the email page opens with the
		// account's webmail address. On failure the captcha is reloaded before the message is shown.
		if (msg.what == 1) {
			findPassword.verificationService.resetPassword(
					findPassword.contentEdit.getText().toString(),
					findPassword.handler);
			Intent intent = new Intent();
			intent.putExtra("Theur",
					findPassword.getMailWebUrl(findPassword.contentEdit
							.getText().toString()));
			intent.putExtra("Email",
					findPassword.contentEdit.getText().toString());
			intent.setClass(findPassword, UIEmail.class);
			findPassword.startActivity(intent);
		} else {
			// 弹出错误，刷新验证码
			findPassword.loadVerifyCode();
			findPassword.showAlert((String) msg.obj);
		}
	}
}
