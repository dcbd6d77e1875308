/*
 * Waits 100 ms, then scrolls one view so that its bottom lines up with the measured height of
 * another view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 延迟滚动任务
 * <p>缓冲一定时间后，将视图滚动至底部</p>
 */
class ScrollToBottomRunnable implements Runnable {

	/** 外部类引用 */
	final UITestPager pager;
	/** 需要滚动的视图 */
	private final View view;
	/** 用于获取尺寸的视图 */
	private final View anchorView;

	/**
	 * 构造方法
	 * @param outer UITestPager实例
	 * @param scrollTarget 需要滚动的视图
	 * @param measureTarget 用于获取尺寸的视图
	 */
	ScrollToBottomRunnable(UITestPager outer, View scrollTarget,
										   View measureTarget) {
		this.pager = outer;
		this.view = scrollTarget;
		this.anchorView = measureTarget;
	}

	/**
	 * 延迟100ms后滚动到底部
	 */
	@Override
	public void run() {
		// The sleep blocks whichever thread runs this task; an interrupt is only printed, and the
		// scroll still follows.
		try {
			// 缓冲100毫秒
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (view != null && anchorView != null) {
			int contentHeight = anchorView.getMeasuredHeight();
			int scrollHeight = view.getHeight();
			// The offset is measured height minus visible height, clamped at 0. For example, 800
			// and 500 scroll to 300, while 400 and 500 stay at 0.
			int diff = contentHeight - scrollHeight;
			if (diff < 0) {
				diff = 0;
			}
			// 滚动到底部
			view.scrollTo(0, diff);
		}
	}
}
