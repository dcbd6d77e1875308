/*
 * Opens the page given in the "Theur" extra inside a pull-to-refresh WebView, with JavaScript,
 * zoom controls and a wide overview viewport. Links that are followed keep loading in the same
 * view. The back key walks the view's history before leaving the screen. stripHostPrefix removes a
 * fixed host prefix from a URL string.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshWebView;

public class UIEmail extends BaseActivity {

	private WebView webView;
	PullToRefreshWebView pullRefreshWebView;
    private AccountController userService;
	private String email;
	private Handler handler = new ActivityHandler(this);
	@Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.ui_email);
        
        Intent intent = getIntent();

        final String uri = intent.getStringExtra("Theur");
        email = intent.getStringExtra("Email");
        this.userService = (AccountController) getContext().getComponent(AccountController.class);
        this.pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        
        this.webView = this.pullRefreshWebView.getRefreshableView();
        // Installed before loadPage, so the first page and every link after it stay in this view.
        this.webView.setWebViewClient(new EmailWebViewClient());
        this.webView.getSettings().setBuiltInZoomControls(true);
        
        loadPage(uri);
    }

	private void loadPage(final String url) {
        // All settings are applied before loadUrl, so they hold for the first page.
        this.webView.setWebChromeClient(new EmailWebChromeClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        // The zoom controls end up enabled.
        this.webView.getSettings().setBuiltInZoomControls(true);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        this.webView.loadUrl(url);
        this.webView.requestFocus();
    }
	
	public static class EmailWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL here keeps navigation in this WebView instead of
		 * handing it to the system.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
	}

	/**
	 * Shows the message as a short toast, with String.valueOf turning null into "null", and always
	 * returns false.
	 */
	public boolean showWebMessage(WebView wvOrig,String msg) {
		Toast.makeText(UIEmail.this.getApplicationContext(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history. With no history, back and every other key get the
		// default handling, so back closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
			if (event.getRepeatCount() == 0)
				this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * replace cuts every occurrence of the prefix, not only a leading one. For example, the prefix
	 * followed by "a/b" becomes "a/b", and a URL without the prefix is returned unchanged.
	 */
	public static String stripHostPrefix(String url) {
		if (url.indexOf("http://t.api.studyapp.example/") != -1) {
			return url.replace("http://t.api.studyapp.example/", "");
		}
		return url;
	}
}
