/*
 * Takes the result of the SMS code check made before unbinding. Success (what 1) calls
 * validatePhoneInput on the binding screen. What -4 shows an AppException, and any other code
 * toasts msg.obj as a String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的解绑验证码回调处理器。
class PhoneBindCompleteHandler extends Handler {
	final BindingButtonClickListener listener;

	PhoneBindCompleteHandler(BindingButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			listener.phoneBindingActivity.validatePhoneInput();
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(listener.phoneBindingActivity.getContext());
		} else {
			CommonUtils.showToast(listener.phoneBindingActivity.getContext(),
					(String) msg.obj);
		}

	}
}
