/*
 * Applies a loaded paper to the UIMyAllNote note list. Code 1 either builds a new MyNoteAdapter or
 * refreshes the existing one. Code -4 shows an AppException and code -2 toasts the message text.
 * Every message ends by dismissing the progress indicator.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.adapter.MyNoteAdapter;

import java.util.List;

class AdapterSetHandler extends Handler {

	final UIMyAllNote outer;
	private final boolean isRefresh;
	private final List notes;

	AdapterSetHandler(UIMyAllNote outer, boolean isRefresh, List notes) {
		this.outer = outer;
		this.isRefresh = isRefresh;
		this.notes = notes;
	}

	/** 修改adapter */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// On a first load, msg.obj must be an ExamPaper; it is stored on the activity before
			// the adapter is built from it and the notes captured at construction.
			if (!isRefresh) {
				outer.paper = (ExamPaper) msg.obj;
				outer.noteAdapter = new MyNoteAdapter(outer, notes, outer.paper);
				outer.noteList.setAdapter(outer.noteAdapter);
			} else {
				outer.noteAdapter.notifyDataSetChanged();
			}
			outer.findViewById(R.id.error_logo).setVisibility(View.GONE);
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(outer.getContext());
		} else if (msg.what == -2) {
			CommonUtils.showToast(outer.getContext(), msg.obj.toString());
		}
		outer.dismissProgress();
	}
}
