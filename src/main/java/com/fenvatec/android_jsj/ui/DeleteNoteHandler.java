/*
 * Handles the result of deleting the current note on UIMyNotes, reaching the activity through the
 * confirm listener.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class DeleteNoteHandler extends Handler {

	final DeleteNoteConfirmListener parent;

	DeleteNoteHandler(DeleteNoteConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			CommonUtils.showToast(parent.outer.getContext(), msg.obj.toString());
			break;
		// On success the note view is hidden, the edit box cleared and the add-note block shown
		// again. The notes list is then reloaded and the server's text is toasted.
		case 1:
			parent.outer.noteBlock.setVisibility(View.GONE);
			parent.outer.noteEdit.setText("");
			parent.outer.addNoteBlock.setVisibility(View.VISIBLE);
			parent.outer.loadNotes();
			CommonUtils.showToast(parent.outer.getContext(), msg.obj.toString());
			break;
		case -4:
			((AppException) msg.obj).showError(parent.outer.getContext());
			break;
		}
	}
}
