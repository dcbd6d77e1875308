/*
 * Interprets a submit response: a Body equal to true means success (what 1) and anything else
 * gives what -1. Parse and transport errors become error messages for the UI Handler.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultHandler extends AsyncHttpResponseHandler {
	final private Handler handler;
	final ExamService owner;

	SubmitResultHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				// The comparison ignores case, so "TRUE" counts; a Body of "false" or any other
				// text gives -1.
				if (new JSONObject(content).getString("Body").equalsIgnoreCase("true")) {
					message.what = 1;
					Log.i(ExamService.TAG, "提交试题成功：" + content);
				} else
					message.what = -1;
			} catch (final JSONException e) {
				// Replaces the message so the one send below carries the error.
				message = owner.makeErrorMsg(AppException.fromJsonException(e));
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t, final String content) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
