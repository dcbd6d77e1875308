/*
 * Closes the UITabRegistered activity it was built with whenever its view is clicked.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

 class FinishClickListener implements View.OnClickListener {
	private final UITabRegistered tabActivity;

	 FinishClickListener(UITabRegistered tabActivity) {
		this.tabActivity = tabActivity;
	}

	
	@Override
	public void onClick(View v) {
		tabActivity.finish();
	}
}
