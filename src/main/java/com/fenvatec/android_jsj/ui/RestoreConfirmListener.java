/*
 * Positive-button handler for the restore-defaults dialog. It calls resetDefaults on the setup
 * screen, which it reaches through the listener that opened the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final RestoreDefaultsClickListener restoreClick;
	RestoreConfirmListener(RestoreDefaultsClickListener restoreClick) {
		this.restoreClick = restoreClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		restoreClick.setup.resetDefaults();
	}
}
