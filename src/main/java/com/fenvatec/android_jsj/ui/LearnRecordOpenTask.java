/*
 * Background task that loads the exam paper saved at the given time from the record DAO. It then
 * opens UITestPager in Browse mode, passing the paper, the time and the mode as extras. Finally it
 * dismisses the loading dialog created by LearnRecordItemClickListener.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;

class LearnRecordOpenTask implements Runnable {
	final LearnRecordItemClickListener listener;
	private final long time;
	private final ProgressDialog progressDialog;

	LearnRecordOpenTask(LearnRecordItemClickListener listener, long time,
			ProgressDialog progressDialog) {
		this.listener = listener;
		this.time = time;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		ExamPaper paper = listener.record.recordDao.getPaper(time);

		// The activity's own intent is reused, so any extras it already carries also reach the
		// pager.
		Intent intent = listener.record.getIntent();
		intent.setClass(listener.record, UITestPager.class);
		intent.putExtra("examPaper", paper);
		intent.putExtra("createTime", time);
		intent.putExtra("examMode", ExamMode.Browse);

		listener.record.startActivity(intent);
		progressDialog.dismiss();
	}
}
