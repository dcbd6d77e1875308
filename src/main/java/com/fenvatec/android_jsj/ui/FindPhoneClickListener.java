package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 通过发短信修改密码的侦听器
 * 
 */
class FindPhoneClickListener implements View.OnClickListener {
	final UIFindPhone phoneActivity;

	FindPhoneClickListener(UIFindPhone phoneActivity) {
		this.phoneActivity = phoneActivity;
	}

	@Override
	public void onClick(View v) {
		// Every click calls validateInput; the clicked view is not used.
		phoneActivity.validateInput();
	}
}
