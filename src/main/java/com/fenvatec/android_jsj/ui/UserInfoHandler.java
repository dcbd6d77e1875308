/*
 * On code 1, passes the session's current UserInfo to the owner's accountService.updateUser with a
 * new plain Handler, whose default handleMessage does nothing with replies.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.UserInfo;

 class UserInfoHandler extends Handler {
	private final UISubjectCenter mOwner;
	
	 UserInfoHandler(UISubjectCenter owner) {
		mOwner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (1 == msg.what) {
			UserInfo uinfo = mOwner.getContext().getSession().getUser();
			mOwner.accountService.updateUser(
					uinfo,
					new Handler());
		}
	}
}
