/*
 * Positive button of the resume-exam dialog: it makes the saved ExamPaper the application's
 * current paper and starts UITestPager with the extra "record" set to "恢复".
 */
package com.fenvatec.android_jsj.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.ui.UITestPager;

class ResumeExamClickListener implements DialogInterface.OnClickListener {
		private final Activity activity;
		private final AppContext context;
		private final ExamPaper examPaper;

		ResumeExamClickListener(Activity activity,AppContext context,ExamPaper examPaper) {
			this.activity = activity;
			this.context = context;
			this.examPaper = examPaper;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setClass(activity,UITestPager.class);
			intent.putExtra("record", "恢复");
			// The paper is set before startActivity, so it is already current when UITestPager is
			// launched.
			context.setCurrentPaper(examPaper);
			activity.startActivity(intent);
		}
	}
