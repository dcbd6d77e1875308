/*
 * Click listener for the title text that forwards the clicked view to
 * BaseFragmentActivity.titleBarForTitle, which by default toasts the view's text.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class FragmentTitleClickListener implements android.view.View.OnClickListener {

	final BaseFragmentActivity activity;

	FragmentTitleClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleBarForTitle(v);
	}
}
