/*
 * Intercepts every URL load in the web view and reloads the registration config instead. It
 * returns true so the WebView does not navigate on its own.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 验证码刷新
 */
class PhoneWebViewClient extends WebViewClient {
    final UIRegisterPhone phone;

    PhoneWebViewClient(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        phone.loadRegisterConfig();
        return true;
    }

}
