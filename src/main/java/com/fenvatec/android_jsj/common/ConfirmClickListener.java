/*
 * Positive button of the number input dialog: it closes the dialog first, then hands the EditText
 * to the View.OnClickListener as its view, so the listener reads the typed number from it.
 */
package com.fenvatec.android_jsj.common;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements DialogInterface.OnClickListener {
		private final View.OnClickListener listener;
		private final EditText input;

		ConfirmClickListener(View.OnClickListener listener,EditText inputEditText) {
			this.listener = listener;
			this.input = inputEditText;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			listener.onClick(input);
		}
	}
