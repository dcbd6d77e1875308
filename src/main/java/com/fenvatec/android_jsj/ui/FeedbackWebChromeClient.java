package com.fenvatec.android_jsj.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 意见反馈的侦听器
 * 
 */
class FeedbackWebChromeClient extends WebChromeClient {
	final UIFeedback feedback;

	FeedbackWebChromeClient(UIFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		TextView title = feedback.getTitleView();
		// The title is rebuilt on each callback. At 47 it reads "意见反馈 加载中 47%", and at 100 the
		// pull-to-refresh spinner stops.
		title.setText("");
		if (progress != 100) {
			title.append("意见反馈 " + "加载中 " + progress + "%");
		} else {
			title.append("意见反馈 ");
		}
		if (progress == 100) {
			feedback.pullRefreshWebView.onRefreshComplete();
		}
	}
}
