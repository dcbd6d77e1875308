/*
 * Back button of the message screen. If the launching intent's action extra equals login, ignoring
 * case, it opens UILogin first; in every case it then finishes this screen.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.util.TextUtil;

class MessageBackClickListener implements View.OnClickListener {
	final UIMessage message;

	MessageBackClickListener(UIMessage message) {
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		String action = message.getIntent().getStringExtra("action");
		if (!TextUtil.isBlank(action)) {
			if (action.equalsIgnoreCase("login")) {
				message.startActivity(new Intent(message, UILogin.class));
			}
		}
		message.finish();
	}
}
