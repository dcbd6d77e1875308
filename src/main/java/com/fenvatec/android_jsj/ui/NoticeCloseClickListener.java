/*
 * Close button listener for UINoticePemt that advances the session's notice index by one and
 * closes the screen.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class NoticeCloseClickListener implements View.OnClickListener {
	final UINoticePemt owner;

	NoticeCloseClickListener(UINoticePemt pemt) {
		super();
		owner = pemt;
	}

	@Override
	public void onClick(View view) {
		// Raised before finish so the index already points past the closed notice when the session
		// is next read.
		owner.getContext().getSession()
				.setNoticeIndex(owner.getContext().getSession().getNoticeIndex() + 1);
		owner.finish();
	}
}
