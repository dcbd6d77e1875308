/*
 * Click listener that ignores which view was clicked and calls enterMainPage on the first-start
 * screen.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class KsbaoFirstStartClickListener implements View.OnClickListener {
	final UIKsbaoFirstStart firstStart;

	KsbaoFirstStartClickListener(UIKsbaoFirstStart start) {
		this.firstStart = start;
	}

	@Override
	public void onClick(View v) {
		firstStart.enterMainPage();
	}
}
