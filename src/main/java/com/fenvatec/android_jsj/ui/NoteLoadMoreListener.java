/*
 * Pull-to-refresh listener for UIMyAllNote that requests page pageNo + 1. Only
 * LoadMoreResultHandler advances pageNo, and only when new rows arrive.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshBase;

class NoteLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

	NoteLoadMoreListener(UIMyAllNote parent) {
		this.parent = parent;
	}

	@Override
	public void onLoadMore() {
		parent.replyService.getNotes(parent.pageNo + 1, new LoadMoreResultHandler(this));
	}

	final UIMyAllNote parent;

}
