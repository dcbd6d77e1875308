/*
 * Forwards a click on the exam-guide title bar's right-hand view to titleBarForRight, passing
 * null.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 考试指南专属侦听器
 * 
 * 
 */
class TitleBarRightClickListener implements View.OnClickListener {

	final UIExamGuideListView listView;

	TitleBarRightClickListener(UIExamGuideListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.titleBarForRight(null);
	}
}
