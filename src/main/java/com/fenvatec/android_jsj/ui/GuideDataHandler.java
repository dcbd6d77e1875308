/*
 * Handles the result of loading guide data on the login screen. It always hides the progress
 * dialog first, then sets is_guide_data to true only for code 1 and to false for every other code,
 * and toasts the message in obj.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;

class GuideDataHandler extends Handler {
	final UILogin login;

	GuideDataHandler(UILogin login) {
		this.login = login;
	}

	/**
	 * msg.obj must be non-null for every code, because each branch calls toString on it.
	 */
	public void handleMessage(Message msg) {
		login.progressDialog.dismiss();// 隐藏加载动画
		
		switch (msg.what) {
		case 1:
			login.getContext().setConfig("is_guide_data", "true");
			CommonUtils.showToast(login, msg.obj.toString());
			break;
		case -1:
			login.getContext().setConfig("is_guide_data", "false");
			CommonUtils.showToast(login, msg.obj.toString());
			break;
		default:
			login.getContext().setConfig("is_guide_data", "false");
			CommonUtils.showToast(login.getContext(), msg.obj.toString());
			break;

		}
	}
}
