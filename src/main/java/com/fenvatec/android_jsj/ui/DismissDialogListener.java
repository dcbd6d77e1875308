/*
 * Dialog button handler for UIMyAllNote that only closes the dialog; the stored activity is not
 * used in the click.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	DismissDialogListener(UIMyAllNote outer) {
		this.outer = outer;
	}

	final UIMyAllNote outer;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
