package com.fenvatec.android_jsj.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 找回密码的webview专属侦听器
 * 
 */
class FindPasswordWebViewClient extends WebViewClient {
	final UIFindPassword findPassword;

	FindPasswordWebViewClient(UIFindPassword findPassword) {
		this.findPassword = findPassword;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any navigation in this view reloads the captcha instead; the URL is ignored.
		findPassword.loadVerifyCode();
		return true;
	}
}
