/*
 * Wraps a WebView that pulls from the start. A release reloads the page and then still notifies
 * any listener through the base onPulled.
 */
package com.fenvatec.android_jsj.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 包住 WebView 的拉动容器：页面在顶部时下拉，松手即重新载入页面；
 * 载入完成后由页面的 WebChromeClient 调用 onRefreshComplete() 收起提示条。
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs, PULL_FROM_START);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected void onPulled() {
		// Reloads before the listener is called, so both happen on each pull that passes the
		// threshold.
		getRefreshableView().reload();
		super.onPulled();
	}
}
