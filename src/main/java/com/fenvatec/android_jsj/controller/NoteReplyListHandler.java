/*
 * Refreshes the comments of one chosen note. The response for the note's test is scanned for
 * "ReplyID" entries, NoteService.attachReplies links those that reference this note, and the same
 * ChapterInfo passed at construction is expanded and posted back as obj with what = 1. A null Body
 * gives what = -2 with a no-comments text.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteReplyListHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	
	/**
	 * The note is changed in place, so the object the caller already holds gains the new children.
	 */
	private final ChapterInfo note;

	final NoteService owner;
	
	NoteReplyListHandler(final NoteService owner, final Handler handler, final ChapterInfo note) {
		this.owner = owner;
		this.handler = handler;
		this.note = note;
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
				if (result.isNull("Body")) {
					msg.what = -2;
					msg.obj = "您还没有笔记评论";
					handler.sendMessage(msg);
					return;
				}
				List<NoteReply> replyList = new ArrayList<NoteReply>();
				JSONArray array = result.getJSONArray("Body");
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(i);
					String noteCont = entry.getString("UserNoteContent");
					// Plain notes in the same response are ignored; attachReplies keeps only the
					// comments whose header names this note's ID or the ID of one of its comments.
					if (noteCont.contains("ReplyID")) {
						NoteReply reply = new NoteReply();
						reply.setId(entry.getInt("ID"));
						reply.setSequence(entry.getInt("UID"));
						reply.setCode(entry.getString("UserName"));
						reply.setPath(noteCont);
						reply.setRemark(entry.getString("NoteTime"));
						replyList.add(reply);
					}
				}
				// attachReplies also relabels the user's own entries as "我" and strips the headers
				// from the comments it accepts.
				owner.attachReplies(note, replyList);
				note.setExpanded(true);
				msg.what = 1;
				msg.obj = note;
			} catch (JSONException e) {
				msg = owner.makeErrorMsg(AppException.fromJsonException(e));
			}
		}
		handler.sendMessage(msg);
	}
}
