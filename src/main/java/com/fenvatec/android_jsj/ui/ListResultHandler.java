/*
 * Handles the first page of notes for UIMyAllNote. On failure or empty data it shows the
 * empty-state logo; otherwise it installs a new adapter.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;

import java.util.List;

class ListResultHandler extends Handler {

	final UIMyAllNote outer;

	ListResultHandler(UIMyAllNote outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			outer.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
			outer.dismissProgress();
			break;
		case -4:
			((AppException) msg.obj).showError(outer.getContext());
			outer.dismissProgress();
			break;
		case 1:
			List<ChapterInfo> data = (List<ChapterInfo>) msg.obj;
			if (data.isEmpty()) {
				// 空数据
				outer.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
				outer.dismissProgress();
				return;
			}
			outer.applyNoteAdapter(outer.createNoteAdapter(data), data, false);
			// The last note's total count is stored as text. LoadMoreResultHandler compares the
			// next page's last value against it to detect that no new data arrived.
			outer.pendingText = data.get(data.size() - 1).getTotalCount() + "";
			break;
		}
	}
}
