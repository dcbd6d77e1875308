/*
 * Click listener for the left title button that forwards to BaseFragmentActivity.titleBarForLeft,
 * which finishes the activity by default.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class FragmentTitleLeftClickListener implements android.view.View.OnClickListener {

	final BaseFragmentActivity activity;

	FragmentTitleLeftClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleBarForLeft(v);
	}
}
