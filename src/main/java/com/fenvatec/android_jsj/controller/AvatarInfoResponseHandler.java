/*
 * Relays the reply to AvatarPresenter.loadAvatarInfo. The owner's makeMsg result is sent unchanged
 * when its what is -2, and otherwise it is sent with what set to 1. An HTTP failure becomes an
 * error message built by the owner.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 头像文件
 */
class AvatarInfoResponseHandler extends AsyncHttpResponseHandler {
	final AvatarPresenter owner;
	private final Handler handler;
	AvatarInfoResponseHandler(AvatarPresenter owner, Handler handler) {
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
		handler.sendMessage(msg);
	}


	@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpFailure(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
