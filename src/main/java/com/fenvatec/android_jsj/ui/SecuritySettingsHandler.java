/*
 * Handles the user-profile result for UISecuritySettings. For what 1, it copies the profile into
 * the screen's fields and labels; for -4, it shows the AppException; for anything else, it toasts
 * msg.obj. In every case it then requests the account type through a SecurityStatusHandler and
 * calls onBindSuccess and onBindFinished.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;

class SecuritySettingsHandler extends Handler {
	final UISecuritySettings settings;

	SecuritySettingsHandler(UISecuritySettings settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			settings.userInfo = (UserProfile) msg.obj;
			settings.newEmail = settings.userInfo.getEmail();
			settings.emailText.setText(settings.userInfo.getToken());
			settings.unboundText = settings.userInfo.getEmail();

			// An avatar URL that is empty or the text "null" shows the unbound label. Otherwise
			// phoneText keeps its current text until SecurityStatusHandler sets it.
			if (settings.userInfo.getAvatarUrl().equals("")
					|| settings.userInfo.getAvatarUrl().equals("null")
					|| settings.userInfo.getAvatarUrl().equals(null)) {
				settings.phoneText.setText("未绑定");
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(settings.getContext());
		} else {
			CommonUtils.showToast(settings.getContext(), (String) msg.obj);
		}

		// This runs after every branch, so the account-type lookup happens even when loading the
		// profile failed.
		SecurityStatusHandler securityStatusHandler = new SecurityStatusHandler(this);

		settings.securityService.fetchAccountType(securityStatusHandler);
		settings.onBindSuccess();
		settings.onBindFinished();
	}
}
