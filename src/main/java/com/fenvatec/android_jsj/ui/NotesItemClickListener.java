package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;

class NotesItemClickListener implements View.OnClickListener {

	final UIMyNotes outer;

	NotesItemClickListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// For a ChapterInfo tag the reply target is the note's id, and for a NoteReply tag it
		// is the reply's own id. Other tags do nothing.
		if (v.getTag() instanceof ChapterInfo) {
			ChapterInfo note = (ChapterInfo) v.getTag();
			outer.sendReply(note.getTotalCount(), outer.topic.getTimeLimit());
		} else if (v.getTag() instanceof NoteReply) {
			NoteReply note = (NoteReply) v.getTag();
			outer.sendReply(note.getId(), outer.topic.getTimeLimit());
		}
	}
}
