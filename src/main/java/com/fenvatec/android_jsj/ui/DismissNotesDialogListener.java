/*
 * Dialog button handler for UIMyNotes that only closes the dialog; the stored activity is not used
 * in the click.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DismissNotesDialogListener implements DialogInterface.OnClickListener {

	final UIMyNotes outer;

	DismissNotesDialogListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
