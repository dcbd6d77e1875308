/*
 * Stores the loaded UserProfile on the binding screen and copies its email into the screen's email
 * field, unless the email is empty or the text "null". Errors show an AppException (-4) or toast a
 * String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的手机绑定页用户资料回调处理器。
class PhoneBindingUserHandler extends Handler {
	final UIPhoneBinding phoneBindingActivity;

	PhoneBindingUserHandler(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			phoneBindingActivity.userProfile = (UserProfile) msg.obj;
			// getEmail must return non-null here, since equals is called on its result.
			if (!phoneBindingActivity.userProfile.getEmail().equals("")
					&& !phoneBindingActivity.userProfile.getEmail().equals(
					"null")) {
				phoneBindingActivity.email = phoneBindingActivity.userProfile
						.getEmail();
			}

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(phoneBindingActivity.getContext());
		} else {
			CommonUtils.showToast(phoneBindingActivity.getContext(),
					(String) msg.obj);
		}
	}
}
