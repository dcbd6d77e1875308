/*
 * Parses a paged list of notes and comments into ChapterInfo notes with their comments attached,
 * posting the list as obj with what = 1. Entries are split by whether their content holds
 * "ReplyID". Comments go to a temporary NoteReply list that NoteService.attachAllReplies links to
 * the notes they reference, so only notes are sent. A null Body is reported as what = -2 with the
 * server's Message text, and parse or attach failures become error Messages.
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

class NoteListAllHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	final NoteService owner;

	NoteListAllHandler(final NoteService owner, final Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onFailure(Throwable e) {
		handler.sendMessage(owner.makeErrorMsg(AppException.fromHttpFailure(e)));
	}

	@Override
	public void onSuccess(final int statusCode, final String response) {
		Message msg = owner.makeMsg(response);
		if (msg.what != -2) {
			try {
				JSONObject result = new JSONObject(response);
				// 没有返回结果
				if (result.isNull("Body")) {
					// An empty result passes on the server's Message text under the same -2 code
					// and is sent at once, skipping the send at the end.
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
				// attachReplies depends on this mapping: a note's ID goes to totalCount and its
				// UID to correctCount, a comment's ID to id and its UID to sequence, and raw
				// content keeps its "ReplyID:<n>|" header for matching.
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(i);
					String noteCont = entry.getString("UserNoteContent");
					// isNotReply表示是否是笔记
					boolean isNotReply = !noteCont.contains("ReplyID");
					if (isNotReply) {
						Question test = new Question();
						// The note's test ID travels in a fresh Question's timeLimit, which
						// getReplies later uses to reload the entries for the same test.
						test.setTimeLimit(entry.getInt("AllTestID"));
						// 新建一个笔记实体
						ChapterInfo note = new ChapterInfo();
						// 用ID
						note.setTotalCount(entry.getInt("ID"));
						// UID
						note.setCorrectCount(entry.getInt("UID"));
						// 用户名
						note.setChapterName(entry.getString("UserName"));
						// 笔记录入时间
						note.setChapterTitle(entry.getString("NoteTime"));
						// 用笔记本名
						note.setParentName(entry.getString("Caption"));
						// 用户笔记内容
						note.setChapterCode(noteCont);
						// 笔记默认展开
						note.setExpanded(true);
						note.setQuestion(test);
						// 加入笔记集合
						noteList.add(note);
					} else {
						// 评论实体
						NoteReply reply = new NoteReply();
						// 评论ID
						reply.setId(entry.getInt("ID"));
						// 用UID
						reply.setSequence(entry.getInt("UID"));
						// 评论用户名
						reply.setCode(entry.getString("UserName"));
						// 评论内容
						reply.setPath(noteCont);
						// 评论时间
						reply.setRemark(entry.getString("NoteTime"));
						// 加入评论集合
						replyList.add(reply);
					}
				}
				// Linking runs only after the whole array is read, so a comment listed before its
				// note is still matched.
				owner.attachAllReplies(noteList, replyList);
				msg.what = 1;
				msg.obj = noteList;
			} catch (JSONException e) {
				msg = owner.makeErrorMsg(AppException.fromJsonException(e));
			} catch (Exception e) {
				// Any other exception, including one thrown while attaching replies, is reported
				// as an application error.
				msg = owner.makeErrorMsg(AppException.fromAppException(e));
			}
		}
		handler.sendMessage(msg);
	}
}
