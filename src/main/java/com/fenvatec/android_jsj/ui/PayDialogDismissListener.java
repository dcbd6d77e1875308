/*
 * Dialog button handler for the pay-info screen. It dismisses the dialog whichever button is
 * pressed.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class PayDialogDismissListener implements DialogInterface.OnClickListener {
	
	final UIPayInfo payInfo;
	
	PayDialogDismissListener(UIPayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
