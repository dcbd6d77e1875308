/*
 * Button handler that only closes the dialog it was clicked in.
 */
package com.fenvatec.android_jsj.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
