/*
 * Passes MSG_CHECK_TEL answers to BindingButtonClickListener.handleVerifyResult, which advances
 * the binding steps. Every other what code is cast to AppException and its error is shown, so
 * those messages must carry one.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.controller.AccountController;

// 包级可见的手机号校验回调处理器，根据校验结果切换界面状态。
class VerifyCodeHandler extends Handler {
	final BindingButtonClickListener listener;

	VerifyCodeHandler(BindingButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == AccountController.MSG_CHECK_TEL) {
			listener.handleVerifyResult(msg);
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(listener.phoneBindingActivity.getContext());
		} else if (msg.what == -2) {
			((AppException) msg.obj).showError(listener.phoneBindingActivity.getContext());
		} else {
			((AppException) msg.obj).showError(listener.phoneBindingActivity.getContext());
		}
	}
}
