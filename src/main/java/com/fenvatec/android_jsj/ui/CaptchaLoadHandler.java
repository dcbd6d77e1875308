/*
 * On a success message (what 1), loads the captcha image for the returned id into the activity's
 * WebView and stores that id in captchaGuid; every other message is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

// 包级可见的验证码图片加载回调处理器。
class CaptchaLoadHandler extends Handler {
	final UIPhoneBinding phoneBindingActivity;

	CaptchaLoadHandler(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			phoneBindingActivity.verificationWebView
					.loadUrl("http://203.0.113.10:8117/VerificationCode/CreateVerificationCode/?guid="
							+ msg.obj);
			// The same value is kept in captchaGuid.
			phoneBindingActivity.captchaGuid = msg.obj.toString();
		}

	}
}
