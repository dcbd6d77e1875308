/*
 * Appends the next page of notes to the UIMyNotes adapter, reached through the
 * NotesLoadMoreListener that requested it, and always finishes the pull-to-refresh.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;

class NotesLoadMoreHandler extends Handler {

	final NotesLoadMoreListener parent;

	NotesLoadMoreHandler(NotesLoadMoreListener parent) {
		this.parent = parent;
	}

	/** 更多的消息处理 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			List<ChapterInfo> data = (List<ChapterInfo>) msg.obj;
			if (!data.isEmpty()) {
				String _lastText = data.get(data.size() - 1).getTotalCount() + "";
				// A page ending with the same total count as lastText counts as no new data and
				// only toasts. Otherwise rows are appended in place, lastText is updated and
				// pageIndex advances by one.
				if (parent.outer.lastText.equals(_lastText)) {
					CommonUtils.showToast(parent.outer.getContext(), "没有数据了");
				} else {
					parent.outer.noteAdapter.getNotes().addAll(data);
					parent.outer.noteAdapter.notifyDataSetChanged();
					parent.outer.findViewById(R.id.error_logo).setVisibility(
							View.GONE);
					parent.outer.lastText = _lastText;
					parent.outer.pageIndex++;
				}
			}
		} else if (msg.what == -2) {
			CommonUtils.showToast(parent.outer.getContext(), msg.obj.toString());
		}
		parent.outer.pullScrollView.onRefreshComplete();
	}
}
