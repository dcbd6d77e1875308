/*
 * Dialog click handler that starts the UISubjectCenter activity from the stored context, then
 * dismisses the dialog. The launch happens before the dismissal.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.ui.UISubjectCenter;

class OpenSubjectCenterListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	OpenSubjectCenterListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(context,UISubjectCenter.class));
		dialog.dismiss();
	}
}
