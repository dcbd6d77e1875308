/*
 * Displays a local image file in a WebView with pinch and built-in zoom. The file path comes from
 * the "imageName" extra of the launching intent.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 
 * 类名称：UIImageBrowse 描述：大图浏览页
 */

public class UIImageBrowse extends BaseActivity
{
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_image_browse);
		webView = (WebView) findViewById(R.id.wv_image);
		
		Intent intent = getIntent();
		String imageName = intent.getStringExtra("imageName");
		Bitmap resBmp = null;
		if (resBmp == null)
		{
			getResources().getDrawable(R.drawable.failed2load);
		}
		
		// The value is a percentage, so the page opens at 70 percent and the user zooms from
		// there.
		webView.setInitialScale(70);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.loadUrl("file://" + imageName);
	}

}
