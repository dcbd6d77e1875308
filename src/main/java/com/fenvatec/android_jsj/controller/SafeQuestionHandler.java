/*
 * Parses into a new ExamPaper like the other question handlers, but a NullPointerException during
 * parsing becomes a what -2 notice for the user instead of an error message.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;

class SafeQuestionHandler extends AsyncHttpResponseHandler {
	final private Handler handler;
	final ExamService owner;

	SafeQuestionHandler(final ExamService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final int status, final String content) {
		Message message = owner.makeMsg(content);
		if (message.what != -2)
			try {
				ExamPaper questions = new ExamPaper();
				message.what = 1;
				message.obj = owner.parseSessions(content, questions);
				if (questions.getTopicList().isEmpty()) {
					message.what = -2;
					message.obj = "获取试题失败，请稍后重试，如果还是无法使用请通过意见反馈给我们。";
				}
			} catch (final JSONException e) {
				// JSON and other failures send an error immediately and return.
				handler.sendMessage(owner.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			} catch (final NullPointerException e) {
				message.what = -2;
				message.obj = "抽取试题失败，请通过意见反馈给我们。";
			} catch (final Exception e) {
				handler.sendMessage(owner.makeErrorMsg(AppException.fromAppException(e)));
				return;
			}
		handler.sendMessage(message);
	}

	@Override
	public void onFailure(final Throwable t) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(t)));
	}
}
