/*
 * Dialog button handler for the personal-data screen. Any button only dismisses the dialog and
 * leaves the screen's fields unchanged.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class PersonalDataDismissListener implements DialogInterface.OnClickListener {
	
	final UIPersonalData personalData;
	
	PersonalDataDismissListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
