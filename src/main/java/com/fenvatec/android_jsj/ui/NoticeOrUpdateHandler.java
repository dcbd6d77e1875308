/*
 * Ignores the message's contents. When the session subject has notices it opens UINoticePemt;
 * otherwise it runs checkUpdate(false). "tutorial_update" ends as "true" on both paths, because
 * the last write comes after the branch.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

 class NoticeOrUpdateHandler extends Handler {
	private final UISubjectCenter mOwner;

	 NoticeOrUpdateHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!mOwner.getContext().getSession().getSubject()
				.getNotices().isEmpty()) {
			Intent intent = new Intent(mOwner, UINoticePemt.class);
			mOwner.startActivity(intent);
		} else {
			mOwner.checkUpdate(false);
			mOwner.getContext().setConfig(
					"tutorial_update", "false");
		}
		mOwner.getContext().setConfig("tutorial_update",
				"true");
	}
}
