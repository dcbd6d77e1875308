/*
 * Confirm handler that removes one test from the wrong-answer list. It passes the stored position
 * to examService.removeTest as a string and routes the outcome to a WrongRedoDeleteHandler built
 * around this listener.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/**
 * 监听确定按钮
 * 移除该试题
 */
class WrongRedoDeleteConfirmListener implements DialogInterface.OnClickListener {
	WrongRedoDeleteConfirmListener(UIWrongRedoTestList uiWrongRedoTestList,
			int i) {
		this.owner=uiWrongRedoTestList;
		this.position=i;
	}

	private final  int position;
	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//移除试题
		owner.examService.removeTest(
				String.valueOf(position),
				new WrongRedoDeleteHandler(this));
		
	}  
	  
}
