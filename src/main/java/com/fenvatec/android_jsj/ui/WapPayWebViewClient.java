/*
 * WebView client for UIWapPay that keeps every link inside the same WebView, syncing cookies for
 * the target URL before loading it.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WapPayWebViewClient extends WebViewClient {
    final UIWapPay pay;

    WapPayWebViewClient(UIWapPay uIWapPay) {
        this.pay = uIWapPay;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        pay.syncCookies(pay, url); // 同步cookies
        view.loadUrl(url);
        return true; // 返回true,表示对所有链接的跳转都在当前的webview中进行
    }
}
