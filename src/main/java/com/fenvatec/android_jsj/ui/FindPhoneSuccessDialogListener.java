/*
 * Closes the SMS password-change screen once the success dialog's button is pressed, returning
 * RESULT_OK to the screen that started it.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 修改密码成功后弹出窗口的专属侦听器
 * 
 */
class FindPhoneSuccessDialogListener implements DialogInterface.OnClickListener {
	final FindPhoneHandler handler;

	FindPhoneSuccessDialogListener(FindPhoneHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result must be set before finish() so that it reaches the caller's onActivityResult.
		handler.phoneActivity.setResult(Activity.RESULT_OK);
		handler.phoneActivity.finish();
	}
}
