/*
 * Click listener that moves from the first-start screen into the main activity through
 * startMainActivity.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * View点击监听器
 */
class NewKsbaoFirstStartClickListener implements View.OnClickListener {

	final UINewKsbaoFirstStart owner;

	NewKsbaoFirstStartClickListener(UINewKsbaoFirstStart firststart) {
		super();
		owner = firststart;
	}

	@Override
	public void onClick(View v) {
		owner.startMainActivity();
	}
}
