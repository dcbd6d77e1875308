/*
 * Dialog click handler that starts the UILogin activity from the stored context. It neither
 * dismisses the dialog nor closes the current screen.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.ui.UILogin;

class OpenLoginListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	OpenLoginListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(context,UILogin.class));
	}
}
