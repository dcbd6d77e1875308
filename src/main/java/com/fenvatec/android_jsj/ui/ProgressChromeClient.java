/*
 * Mirrors the load progress of UITestInformation's web view in its title view. Below 100 the title
 * shows the loading text with the percent, so 45 gives "加载中 45%". At 100 it shows the fixed title
 * and ends the pull-to-refresh.
 */
package com.fenvatec.android_jsj.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

 class ProgressChromeClient extends WebChromeClient {
	private final UITestInformation informationActivity;
	 ProgressChromeClient(UITestInformation informationActivity){
		this.informationActivity = informationActivity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		TextView mTitleView = informationActivity.getTitleView();
		// Clearing first makes the append below act as a replace, so repeated callbacks never pile
		// up text.
		mTitleView.setText("");
		if (newProgress!=100){
			mTitleView.append("加载中 "+newProgress+"%");
		}
		else {
			mTitleView.append("考试资讯");			
		}
		if (newProgress == 100) {
			informationActivity.pullRefreshWebView.onRefreshComplete();			
		} 
    }
	
}
