/*
 * Builds the note list for getNotes. Each non-comment entry becomes a ChapterInfo whose test ID is
 * stored in both doneCount and the attached Question's timeLimit, and each "ReplyID" entry becomes
 * a NoteReply. NoteService.attachAllReplies then hangs the comments under their notes. The Handler
 * receives what = 1 with the note list, what = -2 with the server Message when Body is null, or an
 * error Message on failure.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;
import com.fenvatec.android_jsj.bean.Question;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteListHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	final NoteService owner;

	NoteListHandler(final NoteService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable e, String content) {
		handler.sendMessage(owner.makeErrorMsg(AppException
				.fromHttpFailure(e)));
	}

	@Override
	public void onSuccess(final int namespace, final String response) {
		Message msg = owner.makeMsg(response);
		if (msg.what != -2) {
			try {
				JSONObject result = new JSONObject(response);
				// A null Body ends here with the server's Message text; a missing Message key
				// throws and becomes a JSON error.
				if (result.isNull("Body")) {
					msg.what = -2;
					String errorMsg = result.getString("Message");
					msg.obj = errorMsg;
					handler.sendMessage(msg);
					return;
				}
				JSONArray array = result.getJSONArray("Body");
				// 笔记集合
				List<ChapterInfo> noteList = new ArrayList<ChapterInfo>();
				// 评论集合
				List<NoteReply> replyList = new ArrayList<NoteReply>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(i);
					String noteCont = entry.getString("UserNoteContent");
					//isNotReply表示是否是笔记
					boolean isNotReply = !noteCont.contains("ReplyID");
					if (isNotReply) {
						int allTestID = entry.getInt("AllTestID");
						Question test = new Question();
						test.setTimeLimit(allTestID);
						//新建一个笔记实体
						ChapterInfo note = new ChapterInfo();
						// totalCount (note ID) and correctCount (author UID) are the fields
						// attachReplies reads to find comments and to relabel the user's own
						// notes.
						note.setTotalCount(entry.getInt("ID"));
						note.setCorrectCount(entry.getInt("UID"));
						note.setDoneCount(entry.getInt("AllTestID"));
						note.setChapterName(entry.getString("UserName"));
						note.setChapterTitle(entry.getString("NoteTime"));
						note.setParentName(entry.getString("Caption"));
						note.setChapterCode(noteCont);
						note.setQuestion(test);
						note.setExpanded(true);
						noteList.add(note);
					} else {
						NoteReply reply = new NoteReply();
						// A comment keeps its raw content in path, including the "ReplyID:<n>|"
						// header that attachReplies matches and then strips.
						reply.setId(entry.getInt("ID"));
						reply.setSequence(entry.getInt("UID"));
						reply.setCode(entry.getString("UserName"));
						reply.setPath(noteCont);
						reply.setRemark(entry.getString("NoteTime"));
						replyList.add(reply);
					}
				}
				// Linking happens after the loop, so comments that come before their note are
				// still found.
				owner.attachAllReplies(noteList, replyList);
				msg.what = 1;
				msg.obj = noteList;
			} catch (JSONException e) {
				msg = owner.makeErrorMsg(AppException.fromJsonException(e));
			} catch (Exception e) {
				// Any other exception, including one raised while linking replies, is turned into
				// an application error Message.
				msg = owner.makeErrorMsg(AppException.fromAppException(e));
			}
		}
		handler.sendMessage(msg);
	}
}
