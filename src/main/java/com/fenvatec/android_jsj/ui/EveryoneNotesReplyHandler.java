/*
 * Handles the result of posting a reply to one note. On success (what 1) it toasts "回复成功" (reply
 * sent), reloads that note's replies through a ReplyRefreshHandler and marks the note expanded.
 * Code -4 shows the AppException, -2 toasts the message, and other codes are ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;

class EveryoneNotesReplyHandler extends Handler {
	
	final UIEveryoneNotes everyoneNotes;

	private final ChapterInfo note;

	EveryoneNotesReplyHandler(UIEveryoneNotes everyoneNotes, ChapterInfo note) {
		this.everyoneNotes = everyoneNotes;
		this.note = note;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CommonUtils.showToast(everyoneNotes.getContext(), "回复成功");
			everyoneNotes.noteService
					.getReplies(note, new ReplyRefreshHandler(this));
			note.setExpanded(true);
			break;
		case -4:
			((AppException) msg.obj).showError(everyoneNotes.getContext());
			break;
		case -2:
			CommonUtils.showToast(everyoneNotes.getContext(), msg.obj
					.toString());
			break;
		default:
			break;
		}
	}
	
}
