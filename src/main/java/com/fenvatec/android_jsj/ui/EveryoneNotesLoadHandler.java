/*
 * Handles a load-more page for the shared notes list and always ends the pull-to-refresh
 * afterwards. A non-empty page whose last total count equals the stored keyword is treated as a
 * repeat and only toasts "没有数据了" (no more data). Otherwise the notes are appended, the error logo
 * is hidden, and keyword and page move forward.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;

class EveryoneNotesLoadHandler extends Handler {
	
	final EveryoneNotesRefreshListener refreshListener;
	
	EveryoneNotesLoadHandler(EveryoneNotesRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<ChapterInfo> notes = (List<ChapterInfo>) msg.obj;
			if (!notes.isEmpty()) {
				String keyword = new StringBuilder()
				.append(notes.get(notes.size() - 1).getTotalCount()).toString();
				if (refreshListener.everyoneNotes.keyword.equals(keyword)) {
					CommonUtils.showToast(
							refreshListener.everyoneNotes.getContext(), "没有数据了");
				} else {
					refreshListener.everyoneNotes.noteAdapter.getNotes()
					.addAll(notes);
					refreshListener.everyoneNotes.noteAdapter.notifyDataSetChanged();
					refreshListener.everyoneNotes.findViewById(R.id.error_logo)
					.setVisibility(View.GONE);
					refreshListener.everyoneNotes.keyword = keyword;
					// Page advances only here, so an empty, repeated or failed load makes the next
					// request ask for the same page again; after page 2 succeeds, the next one
					// asks for 3.
					refreshListener.everyoneNotes.page++;
				}
			}
		} else if (msg.what == -2) {
			CommonUtils.showToast(refreshListener.everyoneNotes.getContext(), msg.obj
					.toString());
		}
		refreshListener.everyoneNotes.refreshView.onRefreshComplete();
	}
	
}
