/*
 * Dialog button handler for UIMyAllNote that asks the reply service to delete the held note id and
 * passes that id on to the result handler.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final UIMyAllNote outer;
	private final int noteId;

	DeleteConfirmListener(UIMyAllNote outer, int noteId) {
		this.outer = outer;
		this.noteId = noteId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.replyService.deleteNote(noteId + "", new DeleteResultHandler(this, noteId));
	}

}
