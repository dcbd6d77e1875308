/*
 * Applies the account-type result to the security screen, reaching UISecuritySettings through the
 * SecuritySettingsHandler that created it. For what 1 with an email result, the row gets
 * phoneClickListener and shows the avatar URL, or the unbound label. Any other what 1 result gives
 * the row emailClickListener, relabels it as email and shows the email address. isBound records
 * which case applied.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;

class SecurityStatusHandler extends Handler {

	final SecuritySettingsHandler handler;

	SecurityStatusHandler(SecuritySettingsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj == "email") {
				handler.settings.phoneLayout
						.setOnClickListener(handler.settings.phoneClickListener);
				handler.settings.phoneIcon
						.setImageResource(R.drawable.center_blue_arrow);

				if (handler.settings.userInfo.getAvatarUrl().equals("")
						|| handler.settings.userInfo.getAvatarUrl().equals(
								"null")
						|| handler.settings.userInfo.getAvatarUrl().equals(
								null)) {
					handler.settings.phoneText.setText("未绑定");
				} else {
					handler.settings.phoneText
							.setText(handler.settings.userInfo.getAvatarUrl());
				}

				// isBound is read by OpenPhoneBindingListener to decide which binding text to
				// pass on.
				handler.settings.isBound = true;
			} else {
				handler.settings.phoneLayout
						.setOnClickListener(handler.settings.emailClickListener);
				handler.settings.phoneIcon
						.setImageResource(R.drawable.center_blue_arrow);
				handler.settings.nameText.setText("邮        箱：");
				handler.settings.phoneText
						.setText(handler.settings.userInfo.getEmail());

				// False here makes OpenPhoneBindingListener pass the avatar URL text through
				// unchanged.
				handler.settings.isBound = false;
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(handler.settings.getContext());
		}

		// The progress dialog is cancelled after every outcome, but only while it is still
		// showing.
		if (handler.settings.progressDialog.isShowing()) {
			handler.settings.progressDialog.cancel();
		}
	}
}
