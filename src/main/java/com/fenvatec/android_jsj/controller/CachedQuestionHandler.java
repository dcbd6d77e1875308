/*
 * Turns a question-list HTTP response into a Message for a UI Handler. It parses into an ExamPaper
 * the caller supplies rather than a new one, so the caller's paper ends up filled.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;

class CachedQuestionHandler extends AsyncHttpResponseHandler {
	final private Handler handler;
	private final ExamPaper questions;
	final ExamService owner;

	CachedQuestionHandler(final ExamService owner, final ExamPaper questions, final Handler handler) {
		this.owner = owner;
		this.questions = questions;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				message.what = 1;
				// Success gives what 1 with the parse result; if no topics came out, it gives what
				// -2 with a fixed Chinese retry notice instead.
				message.obj = owner.parseSessions(content, questions);
				if (questions.getTopicList().isEmpty()) {
					message.what = -2;
					message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
				}
			} catch (final JSONException e) {
				// Errors replace the message outright; JSON errors and any other exception get
				// their own categories.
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
