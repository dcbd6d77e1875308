/*
 * Dialog click handler with an empty body, so the button runs no code of its own.
 */
package com.fenvatec.android_jsj.common;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {	}
}
