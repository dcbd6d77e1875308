/*
 * Page change listener for the first-start pager that shows the start button only on the page at
 * index 1.
 */
package com.fenvatec.android_jsj.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页改变事件监听器
 */
class NewKsbaoFirstStartPageListener implements ViewPager.OnPageChangeListener {

	final UINewKsbaoFirstStart owner;

	NewKsbaoFirstStartPageListener(UINewKsbaoFirstStart firststart) {
		owner = firststart;
	}

	@Override
	public void onPageSelected(int position) {
		// Every other page hides the button again, so swiping back off index 1 removes it.
		if (1 == position)
			owner.startButton.setVisibility(View.VISIBLE);
		else
			owner.startButton.setVisibility(View.GONE);
	}

	/**
	 * Scroll progress and scroll state changes are ignored.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
