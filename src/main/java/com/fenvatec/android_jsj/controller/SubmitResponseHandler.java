/*
 * Reports the reply to SubmitPresenter.submitAnswer. The owner's makeMsg result goes out unchanged
 * when its what is -2. Otherwise what becomes 1 and obj becomes a fixed success text, without the
 * body being read. An HTTP failure sends an error message built by the owner.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

class SubmitResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final SubmitPresenter owner;
	/**
	 * @param owner
	 * @param handler
	 */
	SubmitResponseHandler(SubmitPresenter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	@Override
	public void onSuccess(int httpStatus, String data) {
		Message msg = owner.makeMsg(data);
		if (msg.what == -2) {
			handler.sendMessage(msg);
			return;
		}
		msg.what = 1;
		msg.obj = "提交成功";
		handler.sendMessage(msg);
	}@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpException(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
