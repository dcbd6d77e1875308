/*
 * Closes the note editing dialog activity on cancel without submitting the text.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class NoteCancelClickListener implements View.OnClickListener {
	
	final UIDialogNotes dialogNotes;

	NoteCancelClickListener(UIDialogNotes dialogNotes){
		this.dialogNotes = dialogNotes;
	}
	
	@Override
	public void onClick(View view) {
		dialogNotes.finish();
	}
	
}
