/*
 * Shows the page named by the "url" extra in a pull-to-refresh web view, with JavaScript, zoom, a
 * wide viewport and overview mode enabled. The back key and the title bar's left button both step
 * back through the web history and finish the activity once there is nothing to go back to.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshWebView;

public class UITestInformation extends BaseActivity {


    PullToRefreshWebView pullRefreshWebView;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_test_information);
        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        webView = pullRefreshWebView.getRefreshableView();
        // Page navigation uses the client defined in UIEmail.
        webView.setWebViewClient(new UIEmail.EmailWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        loadPage(getIntent().getStringExtra("url"));
    }

    private void loadPage(String url) {
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        WebSettings webSettings = webView.getSettings();
        // Together with the wide viewport, this starts pages zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(url);
        webView.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down is handled here and reported as consumed; other keys go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            titleBarForLeft(null);
        } else
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void titleBarForLeft(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
}
