/*
 * Redraws the notes list after a note's replies are reloaded. It acts only when msg.obj is a
 * ChapterInfo whose children list is non-empty; any other message is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class ReplyRefreshHandler extends Handler {
	
	final EveryoneNotesReplyHandler replyHandler;

	ReplyRefreshHandler(EveryoneNotesReplyHandler replyHandler) {
		this.replyHandler = replyHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ChapterInfo
				&& !((ChapterInfo) msg.obj).getChildren().isEmpty()) {
			replyHandler.everyoneNotes.noteAdapter.notifyDataSetChanged();
		}
	}
	
}
