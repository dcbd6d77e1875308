/*
 * WebViewClient for UINewKsbaoSub. It keeps all navigation in the same WebView and records each
 * URL as the redirect URL unless it contains one of the listed QQ, Weibo or Sina hosts. When a
 * page finishes it sets orientation, landscape for video pages and portrait otherwise, and closes
 * the loading dialog. It also offers a JavaScript alert that shows a key-proof dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SubWebViewClient extends WebViewClient {
	final UINewKsbaoSub owner;

	SubWebViewClient(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matching is a plain substring test, so any URL containing one of these strings, even in
		// its query, leaves redirectUrl unchanged.
		if (-1 != url.indexOf("qq.com/") || -1 != url.indexOf("weibo.com")
				|| -1 != url.indexOf("sina.com")
				|| -1 != url.indexOf("weibo.cn")) {
		} else {
			owner.redirectUrl = url;
		}
		view.loadUrl(url);

		// Returning true after loadUrl means the WebView itself loads every link.
		return true;
	}

	public boolean showJsAlert(WebView view, String url, String message,
			final JsResult result) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setTitle("对话框").setMessage(message)
				.setPositiveButton("确定", null);

		// 屏蔽所有按键，禁止取消对话框
		builder.setOnKeyListener(new SubAlertKeyListener(this)).setCancelable(
				false);

		AlertDialog dialog = builder.create();
		dialog.show();
		// Confirmed right away, so the page's script continues without waiting for the user to
		// press the button.
		result.confirm();
		return true;
	};

	@Override
	public void onPageFinished(WebView view, String url) {
		if (view != null) {
			String currentUrl = view.getUrl();
			// 页面加载完毕
			if (currentUrl != null && currentUrl.contains("video.html?")) {
				String state = 0 + "";
				view.loadUrl("javascript:setVideoState(" + state + ")");
				owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横向
			} else {
				owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖向
			}
		}
		// Checked separately from the view test, so the loading dialog closes even when view is
		// null.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
	};

}
