/*
 * Finishes the phone binding screen when a call succeeds (what 1). For what -4 it shows the error
 * of the AppException in msg.obj. For any other code it toasts msg.obj, which must then be a
 * String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的关闭页面回调处理器。
class CloseBindingHandler extends Handler {
	final UIPhoneBinding phoneBindingActivity;

	CloseBindingHandler(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			phoneBindingActivity.finish();

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(phoneBindingActivity.getContext());
		} else {
			CommonUtils.showToast(phoneBindingActivity.getContext(),
					(String) msg.obj);
		}
	}
}
