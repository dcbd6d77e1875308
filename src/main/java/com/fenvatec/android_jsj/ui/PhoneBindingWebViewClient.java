/*
 * Keeps the captcha WebView from following any link: each navigation request reloads the captcha
 * instead, and returning true tells the WebView the load was handled.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// 包级可见的验证码 WebView 客户端，拦截页面跳转并重新加载验证码。
class PhoneBindingWebViewClient extends WebViewClient {
	final UIPhoneBinding phoneBindingActivity;

	PhoneBindingWebViewClient(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		phoneBindingActivity.loadWebCode();
		return true;
	}
}
