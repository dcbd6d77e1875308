/*
 * Submits the edited text for dialogNotes.noteId and logs an "AlterNote" analytics event. An empty
 * edit field makes the click do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.util.Analytics;

class NoteSaveClickListener implements View.OnClickListener {
	
	final UIDialogNotes dialogNotes;
	
	NoteSaveClickListener(UIDialogNotes dialogNotes){
		this.dialogNotes = dialogNotes;
	}
	
	@Override
	public void onClick(View view) {

		if (dialogNotes.contentEdit.getText()+"" != null
				&& !"".equals(dialogNotes.contentEdit.getText()+"")) {
			dialogNotes.submitNote(dialogNotes.noteId,
					dialogNotes.contentEdit.getText().toString());
			Analytics.onEvent(dialogNotes, "AlterNote");
		}

	}
	
}
