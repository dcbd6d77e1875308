/*
 * Opens UIWrongRedo from the subject center; MenuItemClickListener hands it to offerResumeExam for
 * the wrong-answer redo entry, and the pressed button is not checked.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

 class WrongRedoDialogListener implements DialogInterface.OnClickListener {
	private final MenuItemClickListener menuListener;

	 WrongRedoDialogListener(MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent redoIntent = new Intent(menuListener.mOwner, UIWrongRedo.class);
		menuListener.mOwner.startActivity(redoIntent);
	}
}
