/*
 * Makes the view given at construction visible whenever the attached view is clicked, and does
 * nothing else.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;

/**
 * @Description: 显示被隐藏的控件
 *
 */
class ShowViewClickListener implements View.OnClickListener {
	final TestPagerAdapter owner;
	private final View toBeShow;

	ShowViewClickListener(TestPagerAdapter testPagerAdapter, View toBeShow) {
		this.owner = testPagerAdapter;
		this.toBeShow = toBeShow;
	}

	@Override
	public void onClick(View v) {
		toBeShow.setVisibility(View.VISIBLE);
	}
}
