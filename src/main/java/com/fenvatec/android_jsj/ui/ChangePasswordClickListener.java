/*
 * Click handler that opens UIChangePassword from the UISecuritySettings screen, using that
 * activity as both the intent's context and its launcher.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

// 密码
class ChangePasswordClickListener implements View.OnClickListener {
	final UISecuritySettings settings;

	ChangePasswordClickListener(UISecuritySettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(settings, UIChangePassword.class);
		settings.startActivity(intent);
	}
}
