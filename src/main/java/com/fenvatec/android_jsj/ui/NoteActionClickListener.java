/*
 * Handles the edit and delete buttons on UIMyAllNote; each button's tag holds the ChapterInfo it
 * acts on.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;

class NoteActionClickListener implements View.OnClickListener {

	final UIMyAllNote outer;

	NoteActionClickListener(UIMyAllNote outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myAllNoteEdit:
			ChapterInfo note2 = (ChapterInfo) v.getTag();
			// Edit reuses the activity's own intent, retargeting it to UIDialogNotes with the
			// note's content, topic and id as extras.
			Intent notesIntent = outer.getIntent();
			notesIntent.setClass(outer, UIDialogNotes.class);
			notesIntent.putExtra("content", note2.getChapterCode());
			notesIntent.putExtra("topic", note2.getQuestion().getTimeLimit());
			notesIntent.putExtra("noteID", note2.getTotalCount() + "");
			outer.startActivity(notesIntent);
			break;
		case R.id.btn_myAllNoteDel:
			ChapterInfo note = (ChapterInfo) v.getTag();
			// Delete goes through confirmDelete, with the note's total count used as its id.
			int id = note.getTotalCount();
			outer.confirmDelete(id);
			break;

		default:
			break;
		}
		// Whichever button was pressed, any open popup is closed.
		if (outer.popupWindow != null) {
			outer.popupWindow.dismiss();
		}
	}
}
