/*
 * After a successful update (what 1), copies the nickname label's text into the session user. What
 * -4 shows an AppException, and any other code toasts msg.obj as a String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的昵称更新回调处理器，负责把新昵称同步到用户信息。
class UserCacheHandler extends Handler {
	final UIPersonalDataAccording activity;

	UserCacheHandler(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.getContext().getSession().getUser()
					.setNickName(activity.nicknameView.getText().toString());

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(activity.getContext());
		} else {
			CommonUtils.showToast(activity.getContext(),
					(String) msg.obj);
		}
	}
}
