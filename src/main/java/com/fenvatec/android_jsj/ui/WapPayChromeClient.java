/*
 * Mirrors the page's load progress into the payment screen's title and progress bar.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WapPayChromeClient extends WebChromeClient {
    final UIWapPay pay;

    WapPayChromeClient(UIWapPay uIWapPay) {
        this.pay = uIWapPay;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        pay.titleView.setText("页面加载中 " + newProgress + "%");
        // Progress 0–100 is scaled by 100, so 37% becomes 3700.
        pay.setProgress(newProgress * 100); // 进度条
        if (newProgress == 100) {
            pay.titleView.setText("WAP支付");
        }
    }
}
