/*
 * Cancel button handler for the page-jump dialog on the wrong-answer list. It only dismisses the
 * dialog, so pageNum and the list stay unchanged.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

//监听页面跳转取消按钮
class PageJumpCancelListener implements DialogInterface.OnClickListener {
	PageJumpCancelListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}

	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
