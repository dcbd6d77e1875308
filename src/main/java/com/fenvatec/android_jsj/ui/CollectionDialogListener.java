/*
 * Opens UIMyCollection from the subject center, reached through the MenuItemClickListener's owner.
 * MenuItemClickListener hands it to offerResumeExam for the favorites entry, and which is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

 class CollectionDialogListener implements DialogInterface.OnClickListener {
	private final MenuItemClickListener menuListener;

	 CollectionDialogListener(MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent favIntent = new Intent(menuListener.mOwner, UIMyCollection.class);
		menuListener.mOwner.startActivity(favIntent);
	}
}
