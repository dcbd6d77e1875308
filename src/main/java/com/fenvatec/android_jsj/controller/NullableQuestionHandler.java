/*
 * Handles a question response whose Body may be the literal null. It tells the UI Handler whether
 * it got an empty result (what 10), a parsed exam paper (what 1) or a failure.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NullableQuestionHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final ExamService owner;

	NullableQuestionHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				JSONObject jsonObject = new JSONObject(content);
				// Compares the Body's string form with "null", ignoring case; what 10 is sent with
				// no obj.
				if (jsonObject.getString("Body").equalsIgnoreCase("null")) {
					message.what = 10;
				} else {
					ExamPaper questions = new ExamPaper();
					message.what = 1;
					message.obj = owner.parseSessions(content, questions);
					if (questions.getTopicList().isEmpty()) {
						// A parse that yields no topics is turned into what -2 with a retry
						// notice.
						message.what = -2;
						message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
					}
				}
			} catch (final JSONException e) {
				// Error messages replace the message and still reach the single send below.
				message = owner.makeErrorMsg(AppException.fromJsonException(e));
			} catch (final Exception e) {
				message = owner.makeErrorMsg(AppException.fromAppException(e));
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t, final String content) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
