/*
 * Mirrors page-load progress in the email screen's title bar. Below 100 it shows "加载中" (loading)
 * with the percentage. At 100 it shows "邮箱验证" and ends the pull-to-refresh. Both branches keep
 * 18sp left, vertically centered text and a visible back button.
 */
package com.fenvatec.android_jsj.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class EmailWebChromeClient extends WebChromeClient
{
	final UIEmail email;

	EmailWebChromeClient(UIEmail email){
		this.email = email;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)//显示加载进度
	{
		TextView titleText = email.getTitleView();
		// Cleared first because the text below is appended, not set.
		titleText.setText("");
		if(newProgress != 100){
			titleText.append("加载中 " + newProgress + "%");
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			email.getLeftButton().setVisibility(View.VISIBLE);//加载的时候就返回可点击  
		}
		else{
			titleText.append("邮箱验证 ");
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			email.getLeftButton().setVisibility(View.VISIBLE);
		}
		if(newProgress == 100){
			email.pullRefreshWebView.onRefreshComplete();
		}
	}
}
