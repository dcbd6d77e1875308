/*
 * Starts a reply in UIMyAllNote from a clicked view whose tag is either a note or one of its
 * replies.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;

class NoteTagClickListener implements View.OnClickListener {

	final UIMyAllNote outer;

	NoteTagClickListener(UIMyAllNote outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof ChapterInfo) {
			ChapterInfo selectedNote = (ChapterInfo) v.getTag();
			// For a note tag the reply targets the note's total count. For a reply tag it targets
			// the reply's id under its parent note, with the topic taken from the parent
			// question's getTimeLimit value.
			outer.submitReply(selectedNote, selectedNote.getTotalCount(),
					selectedNote.getQuestion().getTimeLimit());
		} else if (v.getTag() instanceof NoteReply) {
			NoteReply note = (NoteReply) v.getTag();
			outer.submitReply(note.getParent(), note.getId(), note.getParent().getQuestion()
					.getTimeLimit());
		}
	}
}
