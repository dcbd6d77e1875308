/*
 * Opens a payment page in a WebView for the order passed as the "orderInfo" extra. onCreate sets
 * the title, reads the order, then configures the WebView with JavaScript, zoom controls, a wide
 * viewport and a 60 percent initial scale. It copies the HTTP client's cookie into the WebView's
 * cookie store and loads the payment URL built from the order number. The order is read before the
 * WebView is set up, because loading the URL needs it.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.ksbao.service.http.HttpFactory;

public class UIWapPay extends BaseActivity {
	private WebView webView;
	private AlipayOrder orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_wap_pay);
		
		initTitle();

		loadOrderInfo();

		initWebView();

	}

	TextView titleView;

	private void initTitle() {
		titleView = getTitleView();
		titleView.setText("");
		titleView.append("WAP支付");
	}

	private void loadOrderInfo() {
		orderInfo=(AlipayOrder)getIntent().getSerializableExtra("orderInfo");
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.wapPay_webView);
		
		webView.setWebChromeClient(new WapPayChromeClient(this));
		
		// The argument is a percentage, so the page starts at 60 percent.
		webView.setInitialScale(60);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
	    webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
	    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	    
	    WebSettings settings = webView.getSettings();
	    settings.setUseWideViewPort(true);
	    settings.setLoadWithOverviewMode(true);	
		
		loadPayUrl();
		
		// The custom WebViewClient is attached after the load has been started.
		webView.setWebViewClient(new WapPayWebViewClient(this));
	}

	private void loadPayUrl() {

		try {
			// A missing order makes getOrderNo throw; the catch below only prints the trace, and
			// nothing is loaded.
			String finalUrl ="http://203.0.113.10:8096/wappay/Trade.aspx?orderid="+orderInfo.getOrderNo();

			syncCookies(this,finalUrl);
			webView.loadUrl(finalUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the HTTP client's cookie into the WebView for the given url.
	 */
	public void syncCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Existing WebView cookies are cleared first, so the request carries the HTTP client's
		// cookie rather than stale ones.
		cookieManager.removeAllCookie();
		cookieManager.setCookie(url, HttpFactory.getCookie());
		// Pushes the new cookie to the WebView's storage before the page is loaded.
		CookieSyncManager.getInstance().sync();
	}


}
