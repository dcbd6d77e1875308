/*
 * Shows the result of loading the head image on the personal center. Code 1 carries a File that is
 * decoded into the image view. Code -4 falls back to the default head drawable. Any other code
 * carries a message shown as a toast.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.io.File;

class PersonalCenterHeadImageHandler extends Handler {
	
	final UIPersonalCenter personalCenter;
	
	PersonalCenterHeadImageHandler(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			File headfile = (File) msg.obj;
			// If the file cannot be decoded, createFromPath returns null and the image view is
			// cleared.
			Drawable bg = Drawable.createFromPath(headfile.getAbsolutePath());
			personalCenter.headImageView.setImageDrawable(bg);
		} else if (msg.what == -4) {
			personalCenter.headImageView.setImageResource(R.drawable.center_personal_head);
		} else {
			CommonUtils.showToast(personalCenter.getContext(), (String) msg.obj);
		}
		// Whatever the outcome, the loading dialog is closed if it is still showing.
		if (personalCenter.loadingDialog.isShowing()) {
			personalCenter.loadingDialog.cancel();
		}
	};
}
