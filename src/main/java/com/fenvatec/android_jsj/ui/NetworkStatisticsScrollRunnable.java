/*
 * Runnable that scrolls the statistics strip so the current day's column is in view, snapping to
 * whole steps of two thirds of the screen width.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.common.CommonUtils;

class NetworkStatisticsScrollRunnable implements Runnable {

	final UINetworkStatistics owner;

	NetworkStatisticsScrollRunnable(UINetworkStatistics statistics) {
		owner = statistics;
	}

	@Override
	public void run() {
		int dpLeft = CommonUtils.dpToPx(owner, 20.0F);
		// Each day column is taken as 20 dp wide and days are 1-based, so day 1 gives offset 0.
		int scrollx = dpLeft * (owner.today - 1);
		int screenWidth = owner.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Integer division rounds down to a step boundary, e.g. 40 px columns, today 20 and a 720
		// px screen: 760 / 480 = 1, so it scrolls to 480.
		int trunkx = (scrollx / (screenWidth * 2 / 3)) * (screenWidth * 2 / 3);
		owner.scrollView.smoothScrollTo(trunkx, 0);
	}
}
