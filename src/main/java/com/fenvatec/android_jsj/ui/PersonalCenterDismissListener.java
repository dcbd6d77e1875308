/*
 * Dialog button handler for the personal center. It dismisses the dialog whichever button is
 * pressed and changes nothing else.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class PersonalCenterDismissListener implements DialogInterface.OnClickListener {

	final UIPersonalCenter personalCenter;

	PersonalCenterDismissListener(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
