/*
 * Uses the same result codes as the personal center's head image handler, applied to the
 * personal-data screen. Code 1 sets the image from the given File, -4 restores the default head,
 * and other codes toast the message.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.io.File;

class PersonalDataHeadImageHandler extends Handler {
	
	final UIPersonalData personalData;
	
	PersonalDataHeadImageHandler(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			File headfile = (File) msg.obj;
			// When what is 1, msg.obj must be a File. A file that cannot be decoded gives a null
			// drawable.
			Drawable bg = Drawable.createFromPath(headfile.getAbsolutePath());
			personalData.headImageView.setImageDrawable(bg);
		} else if (msg.what == -4) {
			personalData.headImageView.setImageResource(R.drawable.center_personal_head);
		} else {
			CommonUtils.showToast(personalData.getContext(),
					(String) msg.obj);
		}
	}
}
