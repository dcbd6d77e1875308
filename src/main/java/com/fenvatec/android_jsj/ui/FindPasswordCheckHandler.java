/*
 * Handles the reply to the account-exists check during password recovery. accountType is the label
 * that FindPasswordVerifyClickListener passed to sendSmsCode. A registered e-mail account goes on
 * to verifyCode, and a registered phone account goes on to submitNewPassword. The progress dialog
 * is dismissed after every message.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.controller.AccountController;

/**
 * 找回密码的检测专属侦听器
 * 
 */
class FindPasswordCheckHandler extends Handler {
	/**
	 * Used both in the "not registered" alert text and to choose the next step through an exact
	 * match with "邮箱地址".
	 */
	private final String accountType;
	final UIFindPassword findPassword;

	FindPasswordCheckHandler(UIFindPassword findPassword, String accountType) {
		this.findPassword = findPassword;
		this.accountType = accountType;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AccountController.MSG_CHECK_TEL) {
			// arg1 == 1 leads to the "not registered" alert, so the flow stops here.
			if (msg.arg1 == 1) {
				findPassword.focusEditText(findPassword.contentEdit);
				findPassword.showAlert("您输入的" + accountType + "尚未注册");
			} else {
				// 显示结果
				if (accountType.equals("邮箱地址")) {
					findPassword.verifyCode();
				} else {
					findPassword.submitNewPassword();
				}
				
			}
		} else if(msg.what==-4){
			findPassword.showAlert((String) msg.obj);
		}
		else{
			findPassword.showAlert((String) msg.obj);
		}
		// This runs for every branch, including the success paths above.
		if (findPassword.progressDialog != null) {
			findPassword.progressDialog.dismiss();
		}
	}
}
