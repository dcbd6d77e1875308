package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.bean.NoteReply;

class EveryoneNotesClickListener implements View.OnClickListener {
	
	final UIEveryoneNotes everyoneNotes;
	
	EveryoneNotesClickListener(UIEveryoneNotes everyoneNotes){
		this.everyoneNotes = everyoneNotes;
	}
	
	@Override
	public void onClick(View v) {
		
		// The view's tag picks the reply target. A ChapterInfo is replied to directly; a
		// NoteReply is answered under its parent note with its own id. Other tags do nothing.
		if (v.getTag() instanceof ChapterInfo) {
			ChapterInfo note = (ChapterInfo) v.getTag();
			everyoneNotes.sendReply(note, note.getTotalCount(), note.getQuestion()
					.getTimeLimit());
		} else if (v.getTag() instanceof NoteReply) {
			NoteReply reply = (NoteReply) v.getTag();
			everyoneNotes.sendReply(reply.getParent(), reply.getId(), reply
					.getParent().getQuestion().getTimeLimit());
		}
	}
	
}
