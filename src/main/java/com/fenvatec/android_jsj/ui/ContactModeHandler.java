/*
 * Handles the contact-mode result for the personal center. On code 1 it refreshes the profile,
 * passing whether the result string is "tel". On code -4 it shows the carried AppException.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;

class ContactModeHandler extends Handler {
	
	final UIPersonalCenter personalCenter;
	
	ContactModeHandler(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// When what is 1, msg.obj must be a non-null String, or the cast or the equals call
			// fails.
			if (((String) msg.obj).equals("tel")){
				personalCenter.refreshProfile(true);
			}else
				personalCenter.refreshProfile(false);
			
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(personalCenter.getContext());
		}
	}
}
