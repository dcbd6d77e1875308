/*
 * Negative-button handler for the restore-defaults dialog. Its click does nothing, so the settings
 * stay unchanged.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
	final RestoreDefaultsClickListener restoreClick;
	RestoreCancelListener(RestoreDefaultsClickListener restoreClick) {
		this.restoreClick = restoreClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
