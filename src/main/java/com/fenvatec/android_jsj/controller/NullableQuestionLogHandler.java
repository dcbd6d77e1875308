/*
 * Sorts a question response into what 10 when Body is the string null, what 1 with a parsed
 * ExamPaper, or -2 when no topics come out. Errors are sent from the catch blocks themselves.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NullableQuestionLogHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final ExamService owner;

	NullableQuestionLogHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws JSONException when Body is absent, which ends in the JSON error
				// path.
				if (jsonObject.getString("Body").equalsIgnoreCase("null")) {
					message.what = 10;
				} else {
					ExamPaper questions = new ExamPaper();
					message.what = 1;
					message.obj = owner.parseSessions(content, questions);
					if (questions.getTopicList().isEmpty()) {
						message.what = -2;
						message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
					}
				}
			} catch (final JSONException e) {
				// Sends the error at once and returns, so the partly filled message is never sent.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			} catch (final Exception e) {
				handler.sendMessage(owner.makeErrorMsg(AppException.fromAppException(e)));
				return;
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t, final String content) {
		// Network failures are classified by AppException.fromHttpFailure.
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
