/*
 * Pager listener for the first-launch guide that shows the start button only while page index 1 is
 * selected and hides it on every other page.
 */
package com.fenvatec.android_jsj.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class FirstStartPageListener implements ViewPager.OnPageChangeListener {
	final UIKsbaoFirstStart firstStart;

	FirstStartPageListener(UIKsbaoFirstStart start) {
		this.firstStart = start;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so 1 is the second page; GONE also frees the button's layout
		// space.
		if (position == 1) {
			firstStart.startButton.setVisibility(View.VISIBLE);
		} else {
			firstStart.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
