/*
 * Negative-button handler for the notice delete dialog: it only dismisses the dialog and leaves
 * the notice list unchanged.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	
	CancelClickListener(DeleteClickListener parent){
		this.parent=parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
