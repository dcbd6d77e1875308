/*
 * Reads the result of an add-note or reply request: obj gets the Body text, and when Body is
 * "true" in any letter case and Message is numeric, arg1 gets that number as the saved note's ID.
 * Example: {"Body":"true","Message":"57"} gives what 1, obj "true" and arg1 57; with Body "false",
 * arg1 keeps whatever makeMsg set.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NoteCheckHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	final NoteService owner;

	NoteCheckHandler(final NoteService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable error) {
		handler.sendMessage(owner.makeErrorMsg(AppException
				.fromHttpFailure(error)));
	}

	@Override
	public void onSuccess(final int statusCode, final String response) {
		Message msg = owner.makeMsg(response);
		if (msg.what != -2) {
			try {
				JSONObject obj = new JSONObject(response);
				String bodyStr = obj.get("Body").toString();
				if (bodyStr != null && !bodyStr.equals("")) {
					if (bodyStr.equalsIgnoreCase("true")) {
						String replyId = obj.get("Message").toString();
						// 把Message（返回笔记的ID）放到arg1里
						if (replyId != null && !replyId.equals("") && TextUtil.isNumeric(replyId)) {
							msg.arg1 = Integer.parseInt(replyId);
						}
					}
				}
				// what becomes 1 even when Body is not "true", so callers must inspect obj to tell
				// acceptance from refusal.
				msg.what = 1;
				msg.obj = bodyStr;
			} catch (JSONException e) {
				// A parse failure posts an error Message and returns, so msg is never sent.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		}
		handler.sendMessage(msg);
	}
}
