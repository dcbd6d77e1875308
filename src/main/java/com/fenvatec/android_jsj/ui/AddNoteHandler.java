/*
 * Reacts to adding a note on UIMyNotes. On failure it reports the error and closes the progress
 * dialog: -4 carries an AppException and -2 carries text. On success it reloads the topic detail
 * and the notes list, then toasts a confirmation.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class AddNoteHandler extends Handler {

	final UIMyNotes outer;

	AddNoteHandler(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -4:
			((AppException) msg.obj).showError(outer.getContext());
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			break;
		case -2:
			CommonUtils.showToast(outer.getContext(), msg.obj.toString());
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			break;
		case 1:
			outer.loadTopicDetail();
			outer.loadNotes();
			CommonUtils.showToast(outer.getContext(), "添加成功");
			break;
		}
	}
}
