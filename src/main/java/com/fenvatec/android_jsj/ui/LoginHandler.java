/*
 * On message code 1 it runs login again with the session's current user. It passes a new plain
 * Handler, which does not override handleMessage.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.UserInfo;

class LoginHandler extends Handler {
	final UILogin login;

	LoginHandler(UILogin login) {
		this.login = login;
	}

	public void handleMessage(Message msg) {
		if (1 == msg.what) {
			UserInfo info = login.getContext().getSession().getUser();
			login.accountService.login(info, new Handler());
		}
	}
}
