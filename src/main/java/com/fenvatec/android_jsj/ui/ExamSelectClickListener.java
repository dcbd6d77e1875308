/*
 * Click handler for UISelectExam that gates simulation exams. If the subject is unfinished and not
 * in the category list, the trial-feature dialog is shown. Otherwise the simulation button starts
 * UIExamination with the chapter-check code and logs an event.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.Analytics;

class ExamSelectClickListener implements View.OnClickListener {
	
	final UISelectExam exam;
	
	ExamSelectClickListener(UISelectExam exam) {
		this.exam = exam;
	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		
		// Access is blocked only when both conditions hold: a finished subject, or membership in
		// the category list, is enough to pass.
		if (!exam.getContext().getSession().getSubject().isFinished() && !CommonUtils.isInCategoryList()) {
			CommonUtils.showTrialFeatureDialog((Activity) exam, (DialogInterface.OnClickListener) null);
		} else {
			switch(id) {
    			case R.id.select_exam_btnSimulationExam:
    				Intent intent = new Intent(exam, UIExamination.class);
    				intent.putExtra("testKind", TestKind.ChapterCheck.getCode());
    				exam.startActivity(intent);
    				
    				Analytics.onEvent(exam, "SimulationExam");
    				break;
			}
		}
	}
}
