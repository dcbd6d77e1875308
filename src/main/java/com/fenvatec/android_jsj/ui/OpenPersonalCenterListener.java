/*
 * Closes its dialog and opens UIPersonalCenter from the subject center, whichever button was
 * pressed.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

 class OpenPersonalCenterListener implements DialogInterface.OnClickListener {
	private final UISubjectCenter mOwner;

	 OpenPersonalCenterListener(UISubjectCenter owner) {
		mOwner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent(mOwner, UIPersonalCenter.class);
		mOwner.startActivity(intent);

	}
}
