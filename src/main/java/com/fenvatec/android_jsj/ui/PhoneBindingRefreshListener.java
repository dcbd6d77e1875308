/*
 * A click reloads the captcha by calling loadWebCode on the phone binding screen; the clicked view
 * is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

// 包级可见的刷新按钮点击监听器，重新加载验证码。
class PhoneBindingRefreshListener implements View.OnClickListener {
	final UIPhoneBinding phoneBindingActivity;

	PhoneBindingRefreshListener(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	@Override
	public void onClick(View arg0) {
		phoneBindingActivity.loadWebCode();
	}
}
