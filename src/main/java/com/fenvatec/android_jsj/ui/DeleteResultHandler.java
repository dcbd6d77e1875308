/*
 * Processes a delete result for UIMyAllNote, removing the matching row from the adapter and
 * toggling the empty-state logo.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

class DeleteResultHandler extends Handler {

	final DeleteConfirmListener parent;
	private final int noteId;

	DeleteResultHandler(DeleteConfirmListener parent, int noteId) {
		this.parent = parent;
		this.noteId = noteId;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			CommonUtils.showToast(parent.outer.getContext(), msg.obj.toString());
			break;
		case 1:
			CommonUtils.showToast(parent.outer.getContext(), msg.obj.toString());
			// 删除刷新
			if (!msg.obj.toString().equals("删除失败")) {
				parent.outer.noteAdapter.removeNote(noteId);
				parent.outer.noteAdapter.notifyDataSetChanged();
				// Once the last note is gone (a count of 0), the empty-state logo appears;
				// otherwise it stays hidden.
				if (parent.outer.noteAdapter.getCount() <= 0) {
					parent.outer.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
				} else {
					parent.outer.findViewById(R.id.error_logo).setVisibility(View.GONE);
				}
			}
			break;
		case -4:
			((AppException) msg.obj).showError(parent.outer.getContext());
			break;
		}
	}
}
