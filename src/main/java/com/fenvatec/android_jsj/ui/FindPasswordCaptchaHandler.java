/*
 * Handles results of the captcha step of password recovery. On success, msg.obj is a GUID: it is
 * appended to the captcha address, loaded into the captcha WebView, and stored in
 * findPassword.username. On failure, the first empty field, or otherwise the captcha field, is
 * focused with a matching alert, and a new captcha is always requested.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 找回密码的captcha专属侦听器
 * 
 */
class FindPasswordCaptchaHandler extends Handler {
	final UIFindPassword findPassword;

	FindPasswordCaptchaHandler(UIFindPassword findPassword) {
		this.findPassword = findPassword;
	}

	@Override
	public void handleMessage(Message msg) {
		String url = "";
		if (msg.what == 1) {
			url = "http://203.0.113.10:8117/VerificationCode/CreateVerificationCode/?guid="
					+ msg.obj;
			findPassword.verificationWebView.loadUrl(url);
			// 将GUID保存在全局变量
			findPassword.username = msg.obj.toString();
		} else {
			// The checks run in order: an empty account field comes first, then an empty captcha,
			// and anything else is treated as a wrong captcha.
			if (findPassword.contentEdit.getText().toString().equals("")) {
				findPassword.focusEditText(findPassword.contentEdit);
				findPassword.showAlert("请输入正确的邮箱地址或手机号码");
			} else if (findPassword.verificationEdit.getText().toString().equals("")) {
				findPassword.focusEditText(findPassword.verificationEdit);
				findPassword.showAlert("验证码不能为空");
			}
			// 假如图形验证码错误
			else{
				findPassword.focusEditText(findPassword.verificationEdit);
				findPassword.showAlert("输入验证码有误，请重新输入");
			}
			// Every failure path shows its message and then reloads the captcha (loadVerifyCode).
			findPassword.loadVerifyCode();
		}
	}
}
