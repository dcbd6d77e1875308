/*
 * Handles the reply to the SMS request during password recovery. On success it opens UIFindPhone
 * for a result, passing the typed phone number. On failure it reloads the captcha and shows
 * msg.obj as an alert.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 找回密码短信专属侦听器
 * 
 */
class FindPasswordPhoneHandler extends Handler {
	final UIFindPassword findPassword;

	FindPasswordPhoneHandler(UIFindPassword findPassword) {
		this.findPassword = findPassword;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 请求成功就跳转
			Intent intent = new Intent();
			intent.setClass(findPassword, UIFindPhone.class);
			intent.putExtra("phone", findPassword.contentEdit.getText()
					.toString());
			// Request code 0. UIFindPhone returns RESULT_OK through FindPhoneSuccessDialogListener
			// after a successful change.
			findPassword.startActivityForResult(intent, 0);
		} else {
			findPassword.loadVerifyCode();
			findPassword.showAlert((String) msg.obj);
		}
	}
}
