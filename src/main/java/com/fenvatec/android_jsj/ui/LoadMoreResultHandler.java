/*
 * Receives the next page of notes for UIMyAllNote through the NoteLoadMoreListener that requested
 * it, and always ends the pull-to-refresh.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;

class LoadMoreResultHandler extends Handler {

	final NoteLoadMoreListener parent;

	LoadMoreResultHandler(NoteLoadMoreListener parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			List<ChapterInfo> data = (List<ChapterInfo>) msg.obj;
			if (!data.isEmpty()) {
				String _lastText = data.get(data.size() - 1).getTotalCount() + "";
				// If the new page ends with the same total count as the stored text (for example
				// both "42"), it is treated as no more data and nothing is appended. Otherwise the
				// rows are appended, the adapter is rebuilt with refresh set, and pageNo advances.
				if (parent.parent.pendingText.equals(data.get(data.size() - 1).getTotalCount() + "")) {
					CommonUtils.showToast(parent.parent.getContext(), "没有数据了");
				} else {
					parent.parent.noteAdapter.getNotes().addAll(data);
					parent.parent.applyNoteAdapter(parent.parent.createNoteAdapter(parent.parent.noteAdapter.getNotes()),
							parent.parent.noteAdapter.getNotes(), true);
					parent.parent.pendingText = _lastText;
					parent.parent.pageNo++;
				}
			}
		} else if (msg.what == -2) {
			CommonUtils.showToast(parent.parent.getContext(), msg.obj.toString());
		}
		parent.parent.refreshView.onRefreshComplete();
	}
}
