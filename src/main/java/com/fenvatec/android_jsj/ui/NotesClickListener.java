/*
 * Forwards any click on UIMyNotes to showPopup, passing the clicked view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class NotesClickListener implements View.OnClickListener {

	final UIMyNotes outer;

	NotesClickListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.showPopup(v);
	}
}
