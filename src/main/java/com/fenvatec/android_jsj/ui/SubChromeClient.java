/*
 * WebChromeClient for UINewKsbaoSub whose JavaScript alert handling defers to the WebChromeClient
 * default.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SubChromeClient extends WebChromeClient {
	final UINewKsbaoSub owner;

	SubChromeClient(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// Returns whatever the default reports, so the WebView keeps its own alert behaviour.
		boolean ok = super.onJsAlert(view, url, message, result);
		return ok;
	};
}
