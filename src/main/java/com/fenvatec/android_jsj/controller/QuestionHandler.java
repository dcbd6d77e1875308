/*
 * Parses a question response into a fresh ExamPaper and posts the result to a UI Handler: what 1
 * with the parsed sessions, -2 with a retry notice when no topics come out, or an error message.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;

class QuestionHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	final ExamService owner;

	QuestionHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		// A -2 from makeMsg is sent on as it is.
		if (message.what != -2) {
			try {
				ExamPaper questions = new ExamPaper();
				message.what = 1;
				message.obj = owner.parseSessions(content, questions);
				if (questions.getTopicList().isEmpty()) {
					message.what = -2;
					message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
				}
			} catch (final JSONException e) {
				// The early return keeps the half-built success message from being sent after the
				// error.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			} catch (final Exception e) {
				handler.sendMessage(owner.makeErrorMsg(AppException.fromAppException(e)));
				return;
			}
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
