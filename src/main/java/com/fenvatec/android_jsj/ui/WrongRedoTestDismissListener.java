/*
 * Cancel button handler tied to the wrong-answer test list. It only dismisses its dialog and
 * changes no list state.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

//监听取消按钮
class WrongRedoTestDismissListener implements DialogInterface.OnClickListener {
	WrongRedoTestDismissListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}

	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
