/*
 * Forwards title text clicks to BaseActivity.titleBarForTitle, which toasts the clicked text by
 * default.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class TitleTextClickListener implements android.view.View.OnClickListener {

	final BaseActivity activity;

	TitleTextClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleBarForTitle(v);
	}
}
