/*
 * Dialog button handler that only dismisses its dialog and leaves the page number and the results
 * as they were.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class LookForQuestionsDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final UILookForQuestions questions;

	LookForQuestionsDismissListener(UILookForQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
