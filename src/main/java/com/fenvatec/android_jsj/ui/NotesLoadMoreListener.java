/*
 * Pull-to-refresh listener for UIMyNotes that fetches page pageIndex + 1 for the current topic.
 * NotesLoadMoreHandler advances pageIndex only when new rows arrive.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshBase;

class NotesLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

	final UIMyNotes outer;

	NotesLoadMoreListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void onLoadMore() {
		outer.noteService.getNotesPage(outer.topic.getTimeLimit(), outer.pageIndex
				+ 1, new NotesLoadMoreHandler(this));
	}

}
