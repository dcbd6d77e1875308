/*
 * Dialog button handler for UIMyNotes that asks the note service to delete the held note id, with
 * DeleteNoteHandler receiving the result.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DeleteNoteConfirmListener implements DialogInterface.OnClickListener {

	final UIMyNotes outer;
	private final String noteId;

	DeleteNoteConfirmListener(UIMyNotes outer, String noteId) {
		this.outer = outer;
		this.noteId = noteId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.noteService.deleteNote(noteId + "", new DeleteNoteHandler(this));
	}
}
