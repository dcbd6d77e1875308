/*
 * Starts note requests through NoteApi and pairs each with a handler class that parses the reply
 * and posts a Message to the caller's Handler; init must run first because the API fields are set
 * only there. Notes and comments arrive as one flat list in which a comment's content begins with
 * a "ReplyID:<id>|" header naming the note or comment it answers. attachReplies and
 * attachAllReplies, called by the list handlers, use that header to build each note's children,
 * label the signed-in user's entries "我", and strip the headers.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.data.LocalDbManager;
import com.fenvatec.android_jsj.data.NoteApi;

import java.util.List;

public class NoteService extends BaseController {
	private static final long serialVersionUID = -7679925513323788521L;
	private NoteApi noteApi;
	private LocalDbManager replyApi;

	@Override
	public void init(Context context) {
		super.init(context);
		noteApi = (NoteApi) getAppContext().getComponent(NoteApi.class);
		replyApi = (LocalDbManager) getAppContext().getComponent(LocalDbManager.class);
	}
	
	// 根据ChapterInfo.totalCount(笔记，存储的是ID)查询评论
	void attachReplies(final ChapterInfo note, final List<NoteReply> replyList) {
		// The session user ID is a string, so numeric UIDs are compared as text, e.g. UID 42
		// matches userId "42"; a UID of 0 is also treated as the current user.
		String userId = getAppContext().getSession().getUser().getUserId();
		if (note.getCorrectCount() == 0 || userId.equals(note.getCorrectCount() + "")) {
			note.setChapterName("我");
		}
		
		// 查询评论
		for (NoteReply reply : replyList) {
			// First pass: direct comments, whose header names the note ID stored in totalCount.
			if (containsReplyId(note.getTotalCount(), reply.getPath())) {
				if (reply.getSequence() == 0 || userId.equals(reply.getSequence() + "")) {
					reply.setCode("我");
				}
				// Matched comments are changed in place inside replyList; once the header is
				// stripped, a later containsReplyId check on the same object matches only if the
				// remaining text holds another header.
				reply.setParent(note);
				// 去掉评论内容中的ReplyID
				reply.setPath(stripReplyHeader(reply.getPath()));
				if (!note.getChildren().contains(reply)) {
					note.getChildren().add(reply);
				}
			}
		}
		
		// 查询父评论
		for (int j = 0; j < note.getChildren().size(); j++) {
			// size() is read again on each pass, so comments appended here are scanned too, and
			// replies to replies at any depth join the same flat list. Example: note 10 with
			// comment 20 "ReplyID:10|a" and "ReplyID:20|b" adds 20 first, then b with title set to
			// comment 20's user name.
			NoteReply parentReply = note.getChildren().get(j);
			for (NoteReply reply : replyList) {
				if (containsReplyId(parentReply.getId(), reply.getPath())) {
					if (reply.getSequence() == 0 || userId.equals(reply.getSequence() + "")) {
						reply.setCode("我");
					}
					// Nested replies get the note, not the comment they answer, as parent; the
					// answered comment survives only as the title.
					reply.setParent(note);
					// 去掉评论内容中的ReplyID
					reply.setPath(stripReplyHeader(reply.getPath()));
					// 保存一下被回复的用户名
					reply.setTitle(parentReply.getCode());
					if (!note.getChildren().contains(reply)) {
						note.getChildren().add(reply);
					}
				}
			}
		}
	}
	
	// 遍历所有笔记，查看笔记的评论
	void attachAllReplies(final List<ChapterInfo> noteList, final List<NoteReply> replyList) {
		for (ChapterInfo note : noteList) {
			attachReplies(note, replyList);
		}
	}

	// 查询所有笔记
	public void getNotes(int min, Handler handler) {
		noteApi.getUserNoteList(min, new NoteListHandler(this, handler));
	}
	
	// 根据用户选定的笔记获取评论列表
	public void getReplies(final ChapterInfo note, final Handler handler) {
		// Loads every entry for the note's test (Question.timeLimit holds the test ID) and lets
		// NoteReplyListHandler pick the comments for this note.
		noteApi.getUserNote(note.getQuestion().getTimeLimit(), new NoteReplyListHandler(this, handler, note));
	}
	
	//  根据考试ID查询笔记
	public void findNoteForTest(final Question test, final Handler handler) {
		noteApi.getUserNote(test.getTimeLimit(), new NoteByTestHandler(this, handler, test));
	}
	
	// 删除笔记
	public void deleteNote(String id, final Handler handler) {
		noteApi.deleteNote(id, new NoteDeleteHandler(this, handler));
	}

	// 分页查询所有笔记和评论
	public void getNotesPage(int index, int size, Handler handler) {
		noteApi.getMyNote(index, size, new NoteListAllHandler(this, handler));
	}

	// 笔记和回复都调用这个方法，第一个参数ID
	public void addNote(int testId, String noteId, String content, Handler handler) {
		noteApi.modifyNote(testId, noteId, content, new NoteCheckHandler(this, handler));
	}
	
	// 笔记和回复都调用这个方法，第一个参数ID
	public void replyNote(int id, String replyID, final Handler handler) {
		noteApi.postNote(id, replyID, new BodyHandler(this, handler));
	}

	// 获取真实的内容，如果有"ReplyID:"和"|"，就去掉它们
	public static String stripReplyPrefix(String replyID) {
		// Only when both "ReplyID:" and "|" appear are the "ReplyID:" markers removed; the ID and
		// "|" stay, e.g. "ReplyID:5|hi" becomes "5|hi", and text without "|" is returned
		// unchanged.
		if (replyID.indexOf("ReplyID:") != -1 && replyID.indexOf("|") != -1) {
			replyID = replyID.replace("ReplyID:", "");
		}
		return replyID;
	}

	// 是否包含ReplyID
	public boolean containsReplyId(int ID, String note) {
		String searchString = ("ReplyID:" + ID + "|").trim();
		// Matching includes the closing "|", so ID 1 does not match text that contains "ReplyID:12".
		return note.contains(searchString);
	}

	// 如果内容包含ReplyID，把 ReplyID 和 |去掉
	public String stripReplyHeader(String path) {
		// Keeps everything after the first "|", e.g. "ReplyID:7|nice|ok" gives "nice|ok"; content
		// with no "|" passes through unchanged.
		int index = path.indexOf("|");
		if (index != -1) {
			path = path.substring(index + 1);
		}
		return path;
	}
	
}
