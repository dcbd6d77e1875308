/*
 * Handles a reply submitted from UIMyAllNote for the held note. It reports errors, or on success
 * toasts and fetches the note's replies into AllNotesReplyRefreshHandler.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;

class ReplySubmitHandler extends Handler {

	final UIMyAllNote outer;
	private final ChapterInfo note;

	ReplySubmitHandler(UIMyAllNote outer, ChapterInfo note) {
		this.outer = outer;
		this.note = note;
	}

	/** 刷新回复列表 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -4:
			((AppException) msg.obj).showError(outer.getContext());
			break;
		case -2:
			CommonUtils.showToast(outer.getContext(), msg.obj.toString());
			break;
		case 1:
			CommonUtils.showToast(outer.getContext(), "回复成功");
			outer.replyService.getReplies(note, new AllNotesReplyRefreshHandler(this));
			// The note is marked expanded at once, before the reply fetch returns and the list is
			// redrawn.
			note.setExpanded(true);
			break;
		}
	}
}
