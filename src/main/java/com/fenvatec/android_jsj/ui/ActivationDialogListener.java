/*
 * Dialog button handler that asks the owning UIActivation to submit its activation, then cancels
 * the dialog that was clicked.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class ActivationDialogListener implements DialogInterface.OnClickListener {
	
	final UIActivation activation;
	ActivationDialogListener(UIActivation activation) {
		this.activation = activation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activation.submitActivation();
		dialog.cancel();			
	}	
}
