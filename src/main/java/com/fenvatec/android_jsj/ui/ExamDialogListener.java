/*
 * Starts UIExamination from the subject center with testKind set to the ChapterCheck code.
 * MenuItemClickListener passes it to ExamViewUtils.offerResumeExam for the simulation-exam entry
 * with TestKind.RandExam, and the pressed button is not checked.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.TestKind;

 class ExamDialogListener implements DialogInterface.OnClickListener {
	private final MenuItemClickListener menuListener;

	 ExamDialogListener(MenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent simulationIntent = new Intent(menuListener.mOwner, UIExamination.class);
		simulationIntent.putExtra("testKind", TestKind.ChapterCheck.getCode());
		menuListener.mOwner.startActivity(simulationIntent);
	}
}
