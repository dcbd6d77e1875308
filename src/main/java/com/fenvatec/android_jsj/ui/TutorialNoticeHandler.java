/*
 * Opens UINoticePemt only when the session subject has notices and the "tutorial" config reads
 * "1"; String.valueOf makes a missing value read "null", which does not match.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

 class TutorialNoticeHandler extends Handler {
	private final UISubjectCenter mOwner;

	 TutorialNoticeHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!mOwner.getContext().getSession().getSubject()
				.getNotices().isEmpty()
				&& String.valueOf(mOwner.getContext()
						.getConfigValue("tutorial"))
						.equals("1")) {
			Intent intent = new Intent(mOwner, UINoticePemt.class);
			mOwner.startActivity(intent);
		}
	}

}
