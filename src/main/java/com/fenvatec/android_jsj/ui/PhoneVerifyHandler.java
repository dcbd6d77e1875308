/*
 * Shows the result of the availability check started by PhoneBindingClickListener. For
 * MSG_CHECK_TEL, an arg1 of 1 clears and hides the tip, and any other arg1 shows msg.obj as a red
 * tip. Every other what code, not only -4 and -2, is treated as carrying an AppException whose
 * error is shown.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.AccountController;

// 包级可见的手机号校验回调处理器。
class PhoneVerifyHandler extends Handler {
	final PhoneBindingClickListener listener;

	PhoneVerifyHandler(PhoneBindingClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// 手机号校验完成后执行
		if (msg.what == AccountController.MSG_CHECK_TEL) {
			if (msg.arg1 == 1) {
				listener.activity.setTipText("",
						Color.BLACK,
						R.drawable.transparent,
						listener.activity.phoneView,
						listener.activity.phoneEdit);
				listener.activity.phoneView.setVisibility(View.GONE);

			} else {
				// The tip text comes from msg.obj, so a failed check must carry a message there.
				listener.activity.phoneView.setVisibility(View.VISIBLE);
				listener.activity.setTipText(msg.obj.toString(),
						Color.RED,
						R.drawable.transparent,
						listener.activity.phoneView,
						listener.activity.phoneEdit);
			}

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(listener.activity.getContext());
		} else if (msg.what == -2) {
			((AppException) msg.obj).showError(listener.activity.getContext());
		} else {
			((AppException) msg.obj).showError(listener.activity.getContext());
		}
	}
}
