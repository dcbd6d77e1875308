package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class OpenPhoneBindingListener implements View.OnClickListener {
	final UISecuritySettings settings;

	OpenPhoneBindingListener(UISecuritySettings settings) {
		this.settings = settings;
	}

	/**
	 * Opens phone binding and passes the current binding text and the token.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(settings, UIPhoneBinding.class);

		// When bound but the avatar URL is null, empty or the text "null", the binding screen is told
		// "未绑定" instead of the raw value.
		if (settings.isBound
				&& (settings.userInfo.getAvatarUrl() == null
						|| settings.userInfo.getAvatarUrl().equals("")
						|| settings.userInfo.getAvatarUrl().equals("null"))) {
			intent.putExtra("binding", "未绑定");
		} else {
			// Adding "" turns a null URL into the text "null", so the extra is never null.
			intent.putExtra("binding", settings.userInfo.getAvatarUrl() + "");
		}
		// The "Email" extra carries the profile token, not getEmail().
		intent.putExtra("Email", settings.userInfo.getToken());
		settings.startActivity(intent);
	}
}
