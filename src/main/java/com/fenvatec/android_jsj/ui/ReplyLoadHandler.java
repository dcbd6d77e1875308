/*
 * First step of the reply flow on UIMyNotes. On code 1 it fetches the note's replies and hands off
 * to ReplyListResultHandler, which then closes the progress dialog. On errors it reports the
 * problem and closes the dialog here.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class ReplyLoadHandler extends Handler {

	final UIMyNotes outer;

	ReplyLoadHandler(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			CommonUtils.showToast(outer.getContext(), msg.obj.toString());
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			break;
		case -4:
			((AppException) msg.obj).showError(outer.getContext());
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			break;
		case 1:
			outer.noteService.getReplies(outer.noteBean, new ReplyListResultHandler(this));
			break;
		}
	}
}
