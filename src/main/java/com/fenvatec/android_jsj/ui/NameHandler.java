/*
 * Shows a display name in the subject center after a profile load. Code 1 uses the school from the
 * UserProfile in msg.obj, or a fixed fallback text when it is null, empty or "null". Code -4
 * reports an AppException and any other code toasts msg.obj as a String. The owner's progress
 * dialog is dismissed after each code.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;

 class NameHandler extends Handler {
	private final UISubjectCenter mOwner;

	 NameHandler(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			UserProfile userProfile = (UserProfile) msg.obj;
			if (userProfile.getSchool() != null
					&& !userProfile.getSchool().equals("null")
					&& !userProfile.getSchool().equals("")) {
				mOwner.userNameView.setText(userProfile.getSchool());
			} else {
				mOwner.userNameView.setText("IDSKAO");
			}
			// The name is read back from the view, so the session user's name always matches what
			// is displayed, fallback included.
			mOwner.getContext()
					.getSession().getUser().setUserName(mOwner.userNameView.getText().toString());
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(mOwner.getContext());
		} else {
			CommonUtils.showToast(mOwner.getContext(),
					(String) msg.obj);
		}
		if (mOwner.progressDialog != null) {
			mOwner.progressDialog.dismiss();
		}
	}
}
