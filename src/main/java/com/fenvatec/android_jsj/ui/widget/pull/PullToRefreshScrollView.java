/*
 * Wraps a ScrollView that pulls from the end. A release past the threshold reaches the listener's
 * onLoadMore through the base onPulled, and the caller must call onRefreshComplete when loading
 * ends.
 */
package com.fenvatec.android_jsj.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包住 ScrollView 的拉动容器：滚到底部后继续上拉，松手即调用监听器的 onLoadMore 加载下一页。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, PULL_FROM_END);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes go to the wrapper only; the ScrollView gets defaults.
		return new ScrollView(context);
	}
}
