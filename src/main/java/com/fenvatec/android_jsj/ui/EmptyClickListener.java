/*
 * Dialog button listener whose click handler is empty, so a button click runs no app code.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener() {
		super();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
