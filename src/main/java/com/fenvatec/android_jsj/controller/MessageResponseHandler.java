/*
 * Reads the reply to FeedbackPresenter.fetchMessage and sends one Message to the Handler. After
 * the owner's makeMsg screen, the JSON Message text becomes obj with what 1, and a numeric State
 * is copied into arg1. A missing Message or State field sends an error message built by the owner
 * instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MessageResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final FeedbackPresenter owner;
	/**
	 * @param owner
	 * @param handler
	 */
	MessageResponseHandler(FeedbackPresenter owner, Handler handler) {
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
			String messageStr = jsons.getString("Message");
			  String state = jsons.getString("State");
		        // isNumeric guards parseInt here. A State that is not numeric is skipped, and arg1
		        // keeps whatever makeMsg gave it.
		        if (state != null && TextUtil.isNumeric(state)) {
		        	msg.arg1 = Integer.parseInt(state);
		        }
		        msg.what = 1;
				msg.obj = messageStr;
		} catch (JSONException e) {
			handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
			return;
		}
		handler.sendMessage(msg);
	}@Override
	public void onFailure(Throwable throwable) {
		AppException appException = AppException.fromHttpException(throwable);
		handler.sendMessage(owner.makeErrorMsg(appException));
	}
}
