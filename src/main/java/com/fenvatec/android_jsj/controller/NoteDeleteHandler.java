/*
 * Converts a delete-note response into a Message whose obj is a success or failure text, chosen by
 * whether the Body value reads exactly "true".
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NoteDeleteHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	final NoteService owner;

	NoteDeleteHandler(final NoteService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable e) {
		handler.sendMessage(owner.makeErrorMsg(AppException
				.fromHttpFailure(e)));
	}

	@Override
	public void onSuccess(final int namespace, final String response) {
		Message msg = owner.makeMsg(response);
		if (msg.what != -2) {
			try {
				JSONObject result = new JSONObject(response);
				String retStr = result.get("Body").toString();
				// what = 1 means the server answered readably, not that the delete worked; the
				// outcome is carried only in obj.
				msg.what = 1;
				// The check is case-sensitive, unlike NoteCheckHandler: a Body of "True", or a
				// JSON null that stringifies to "null", gives the failure text.
				if (retStr.equals("true")) {
					msg.obj = "删除成功";
				} else {
					msg.obj = "删除失败";
				}
			} catch (JSONException e) {
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		}
		handler.sendMessage(msg);
	}
}
