/*
 * Item tap handler for the learning-record list. It shows a loading dialog and reads the tapped
 * record's reply start time in milliseconds. It then hands both to LearnRecordOpenTask on the
 * background executor, which opens the paper and dismisses the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TaskExecutor;

class LearnRecordItemClickListener implements AdapterView.OnItemClickListener {
	final UILearnRecord record;

	LearnRecordItemClickListener(UILearnRecord record) {
		this.record = record;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		final ProgressDialog progressDialog = CommonUtils
				.showLoadingDialog((Activity) record, (DialogInterface.OnCancelListener) null);
		// Only the primitive time is captured, so the task keeps the value that was current at the
		// moment of the tap.
		final long time = record.records.get(position).getReplyStartTime()
				.getTime();
		TaskExecutor.submit(new LearnRecordOpenTask(this, time, progressDialog));
	}
}
