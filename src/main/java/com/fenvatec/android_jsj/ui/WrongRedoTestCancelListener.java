/*
 * Dialog button handler for the wrong-answer test list that only dismisses the dialog it belongs
 * to.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class WrongRedoTestCancelListener implements DialogInterface.OnClickListener {
	WrongRedoTestCancelListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}

	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
