/*
 * Turns vertical drags on a ScrollView into full-screen toggles by passing tagged placeholder
 * views to the owner's submitListener. The last y value lives on the owner and is refreshed on
 * each down and move event.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

	/**
	 * 根据滑动方向切换全屏显示
	 *
	 */
	class ScrollTouchListener implements View.OnTouchListener {
		float currentY; // 用于滑动面板滑动时候的y坐标点
		final TestPagerAdapter owner;

		ScrollTouchListener(TestPagerAdapter testPagerAdapter) {
			this.owner = testPagerAdapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 根据滑动方向切换全屏
			ScrollView scrollView = (ScrollView) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.lastTouchY = event.getY();
			}
			if (MotionEvent.ACTION_MOVE == event.getAction()) {
				this.currentY = event.getY();

				// A drag up of more than 3 pixels while scrolled past 50 asks for full screen, for
				// example y 200 to 195 at scrollY 80. A drag down of more than 3 pixels leaves
				// full screen.
				if (currentY - owner.lastTouchY < -3 && scrollView.getScrollY() > 50) {
					View mView = new View(TestPagerAdapter.context);
					mView.setTag("fullScrean");
					owner.submitListener.onClick(mView);
				} else if (currentY - owner.lastTouchY > 3) {
					View mView = new View(TestPagerAdapter.context);
					mView.setTag("unFullScrean");
					owner.submitListener.onClick(mView);
				}
				owner.lastTouchY = event.getY();
			}
			// Returning false lets the ScrollView handle the touch and keep scrolling.
			return false;
		}

	}
