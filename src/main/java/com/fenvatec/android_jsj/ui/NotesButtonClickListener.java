/*
 * Dispatches the delete, edit and add-note buttons on UIMyNotes for the current noteBean, then
 * closes any open popup.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;

class NotesButtonClickListener implements View.OnClickListener {

	final UIMyNotes outer;

	NotesButtonClickListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myAllNoteDel:
			String depth = null;
			for (int i = 0; i < outer.noteBean.getChildren().size(); i++) {
				depth = depth + outer.noteBean.getChildren().get(i).getId() + "";
			}
			// Deletion reaches the confirmation dialog only when the note has fewer than 10
			// children: 9 proceeds, 10 does nothing.
			if (outer.noteBean.getChildren().size() < 10) {
				outer.confirmDelete(outer.noteBean.getTotalCount() + "");
			}
			break;
		case R.id.btn_myAllNoteEdit:
			// Edit reuses the activity's intent, pointing it at UIDialogNotes with content, topic
			// and note id extras.
			Intent notesIntent = outer.getIntent();
			notesIntent.setClass(outer, UIDialogNotes.class);
			notesIntent.putExtra("content", outer.noteBean.getChapterCode());
			notesIntent.putExtra("topic", outer.noteBean.getQuestion().getTimeLimit());
			notesIntent.putExtra("noteID", outer.noteBean.getTotalCount() + "");
			outer.startActivity(notesIntent);
			break;
		case R.id.btnAddNote:
			outer.sendNote();
			break;
		}
		if (outer.popupWindow != null) {
			outer.popupWindow.dismiss();
		}
	}
}
