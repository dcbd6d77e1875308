/*
 * Turns a successful exam response into a Message whose obj is the JSON "Body" value as text with
 * what = 1, and turns transport or parse failures into error Messages from the owning ExamRequest;
 * every outcome is posted to the Handler, none is returned.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class BodyResponseHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	final ExamRequest owner;

	BodyResponseHandler(final ExamRequest owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable e) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(e)));
	}


	@Override
	public void onSuccess(final int namespace, final String response) {
		Message msg = owner.makeMsg(response);
		// A Message that makeMsg already marked -2 is forwarded untouched; otherwise Body is
		// stringified, e.g. {"Body":{"a":1}} gives obj {"a":1} as text.
		if (msg.what != -2) {
			try {
				JSONObject result = new JSONObject(response);
				String bodyStr = result.get("Body").toString();
				msg.what = 1;
				msg.obj = bodyStr;
			} catch (JSONException e) {
				// A missing or unparsable Body posts the error instead, and the return keeps the
				// half-filled msg from also being sent.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		}
		handler.sendMessage(msg);
	}
}
