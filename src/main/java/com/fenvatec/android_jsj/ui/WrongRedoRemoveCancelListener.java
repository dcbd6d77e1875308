/*
 * Cancel button handler for the batch-removal confirmation. It only dismisses the dialog, so no
 * removal starts and no progress dialog appears.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

//监听取消按钮
class WrongRedoRemoveCancelListener implements DialogInterface.OnClickListener{
	WrongRedoRemoveCancelListener(UIWrongRedoRemoveTest uiWrongRedoRemoveTest) {
		this.owner=uiWrongRedoRemoveTest;
	}

	final UIWrongRedoRemoveTest owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
