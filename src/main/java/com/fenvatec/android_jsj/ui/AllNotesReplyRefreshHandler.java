/*
 * Redraws the UIMyAllNote note list after a note's replies are fetched, reaching the activity
 * through the creating ReplySubmitHandler.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class AllNotesReplyRefreshHandler extends Handler {

	AllNotesReplyRefreshHandler(ReplySubmitHandler arg1) {
		parent = arg1;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ChapterInfo) {
			ChapterInfo note = (ChapterInfo) msg.obj;
			// Only a ChapterInfo with at least one child triggers the redraw; other payloads are
			// ignored.
			if (!note.getChildren().isEmpty()) {
				parent.outer.noteAdapter.notifyDataSetChanged();
			}
		}
	}

	final ReplySubmitHandler parent;
}
