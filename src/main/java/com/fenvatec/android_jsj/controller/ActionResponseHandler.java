/*
 * Turns the reply to FeedbackPresenter.sendFeedback into one Message for the caller's Handler. The
 * owner's makeMsg screens the raw text first, and its result is sent unchanged when what is -2.
 * Otherwise the JSON boolean Body sets what to 1 for true or -1 for false. A JSON error or an HTTP
 * failure sends an error message built by the owner instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ActionResponseHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	final FeedbackPresenter owner;

	/**
	 * @param owner
	 * @param handler
	 */
	ActionResponseHandler(FeedbackPresenter owner, Handler handler) {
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
		// getBoolean throws when Body is missing or is not a boolean, so that case goes to the
		// catch and msg is never sent.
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
