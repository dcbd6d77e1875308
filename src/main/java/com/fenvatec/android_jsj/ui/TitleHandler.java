/*
 * On code 1, sets the subject center's title to the current subject's title followed by the
 * context's title suffix. Code -4 shows the AppException and -2 toasts msg.obj; other codes are
 * ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

 class TitleHandler extends Handler {
	private final UISubjectCenter mOwner;

	 TitleHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mOwner.setTitle(mOwner.getCurrentSubject().getTitle() + mOwner.getContext().getTitleSuffix());
			break;
		case -4:
			((AppException) msg.obj).showError(mOwner.getContext());
			break;
		case -2:
			CommonUtils.showToast(mOwner.getContext(), msg.obj.toString());
			break;
		}
	}
}
