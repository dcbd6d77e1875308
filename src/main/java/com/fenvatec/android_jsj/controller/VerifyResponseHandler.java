/*
 * Reads the reply to SubmitPresenter.verifyCode and sends one Message to the Handler. After the
 * owner's makeMsg screen, the JSON boolean Body gives what 1 for true and -1 for false. A missing
 * or non-boolean Body, or an HTTP failure, sends an error message built by the owner instead. Each
 * path in onSuccess sends exactly one message.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final SubmitPresenter owner;
	/**
	 * @param owner
	 * @param handler
	 */
	VerifyResponseHandler(SubmitPresenter owner, Handler handler) {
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
		try {
			JSONObject jsons = new JSONObject(data);
			boolean body =  jsons.getBoolean("Body");
			if(body){
				msg.what = 1;
			}else {
				msg.what = -1;
			}
		} catch (JSONException e) {
			handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
			return;
		}
		handler.sendMessage(msg);
	}
	@Override
	public void onFailure(Throwable throwable, String content) {
		AppException appException = AppException.fromHttpException(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}

}
