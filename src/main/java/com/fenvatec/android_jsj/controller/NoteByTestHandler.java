/*
 * Looks for the user's note on one test in a getUserNote response and posts it as a ChapterInfo,
 * or as null when there is none. ChapterInfo slots are reused: totalCount holds the note ID,
 * chapterCode the content and chapterTitle the time. The Question passed at construction is
 * attached, and its timeLimit carries the test ID that is compared with AllTestID.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.Question;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteByTestHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	
	private final Question question;
	
	final NoteService owner;

	NoteByTestHandler(final NoteService owner, final Handler handler, final Question question) {
		this.owner = owner;
		this.handler = handler;
		this.question = question;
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
				// 没有笔记时返回空
				if (result.isNull("Body")) {
					msg.what = 1;
					msg.obj = null;
					handler.sendMessage(msg);
					return;
				}
				// 取所有的笔记
				JSONArray array = result.getJSONArray("Body");
				ChapterInfo note = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(0);
					String noteCont = entry.getString("UserNoteContent");
					// 只检查第一条记录是否为本题的笔记（不是评论）
					boolean isNotReply = !noteCont.contains("ReplyID");
					// Entries whose content holds "ReplyID" are comments, so only a plain note
					// whose AllTestID equals the question's timeLimit becomes the result.
					if (isNotReply && question.getTimeLimit() == entry.getInt("AllTestID")) {
						note = new ChapterInfo();
						note.setTotalCount(entry.getInt("ID"));
						note.setChapterCode(noteCont);
						note.setChapterTitle(entry.getString("NoteTime"));
						note.setQuestion(question);
					}
				}
				// A null note still goes out with what = 1, exactly like an absent Body, so the
				// caller reads it as no note rather than as an error.
				msg.what = 1;
				msg.obj = note;
			} catch (JSONException e) {
				// The parse error replaces msg and falls through to the single send at the end
				// instead of returning early.
				msg = owner.makeErrorMsg(AppException.fromJsonException(e));
			}
		} else {
			// arg1为-10000时视为没有笔记
			if (msg.arg1 == -10000) {
				msg.what = 1;
				msg.obj = null;
			}
		}
		handler.sendMessage(msg);
	}
}
