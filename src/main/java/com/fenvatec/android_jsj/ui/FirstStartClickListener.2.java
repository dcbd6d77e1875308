package com.fenvatec.android_jsj.ui;

import android.view.View;

class FirstStartClickListener implements View.OnClickListener {
	final UIKsbaoFirstStart firstStart;

	FirstStartClickListener(UIKsbaoFirstStart start) {
		this.firstStart = start;
	}

	@Override
	public void onClick(View v) {
		firstStart.enterMainPage();
	}
}
