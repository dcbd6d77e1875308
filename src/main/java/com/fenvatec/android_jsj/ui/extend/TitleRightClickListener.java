/*
 * Forwards right title-button clicks to BaseActivity.titleBarForRight, which finishes the activity
 * unless overridden.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class TitleRightClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	TitleRightClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleBarForRight(v);
	}
}
