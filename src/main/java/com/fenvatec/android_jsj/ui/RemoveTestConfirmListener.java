/*
 * Confirm handler for batch removal on the wrong-answer screen. It dismisses the prompt, shows the
 * owner's progress dialog, then passes the text stored at construction to removeTests.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/**
 * 监听确定按钮
 */
class  RemoveTestConfirmListener implements DialogInterface.OnClickListener {
	RemoveTestConfirmListener(UIWrongRedoRemoveTest uiWrongRedoRemoveTest,
			String text) {
				this.owner=uiWrongRedoRemoveTest;
				this.text=text;
	}

	private final String text;
	final UIWrongRedoRemoveTest owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.progressDialog.show();
		owner.removeTests(text);
	}
	  

}
