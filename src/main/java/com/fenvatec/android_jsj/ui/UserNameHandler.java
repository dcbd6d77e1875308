/*
 * Shows the loaded nickname on the personal center. On code 1, the profile's getSchool value goes
 * into nameView and is copied to the session user; a fixed default is used when that value is
 * null, "null" or empty. Code -4 shows the AppException and other codes toast the message.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;

class UserNameHandler extends Handler {
	
	final UIPersonalCenter personalCenter;
	
	UserNameHandler(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			UserProfile userProfile = (UserProfile) msg.obj;
			if ((userProfile.getSchool() != null)
					&& !userProfile.getSchool().equals("null")
					&& !userProfile.getSchool().equals("")) {
				personalCenter.nameView.setText(userProfile.getSchool());
			} else {
				personalCenter.nameView.setText("IDSKAO");
			}
			// The value is read back from nameView rather than from the profile, so the session
			// also receives the default when it was used.
			personalCenter.getContext().getSession().getUser().setNickName(
					personalCenter.nameView.getText()
							.toString());
			return;
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(personalCenter.getContext());
		} else {
			CommonUtils.showToast(personalCenter.getContext(),(String) msg.obj);
		}
	}
}
