/*
 * Main-thread handler for the result of a gender update. Code 1 stores the chosen selectedGender
 * on the session user, -4 shows the AppException carried in obj, and any other code toasts obj as
 * a String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class GenderHandler extends Handler {
	private final UIGender gender;

	GenderHandler(UIGender gender) {
		this.gender = gender;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			gender.getContext().getSession().getUser().setGender(gender.selectedGender);
		} else if (msg.what == -4) {
			// 显示错误信息
			((AppException) msg.obj).showError(gender.getContext());
		} else
			CommonUtils.showToast(gender.getContext(), (String)msg.obj);
	}
	
}
