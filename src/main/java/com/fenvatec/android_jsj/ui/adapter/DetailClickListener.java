package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class DetailClickListener implements android.view.View.OnClickListener {
	DetailClickListener(MyNoteAdapter adapter,ChapterInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Asks to delete the note (its id is the total count) captured at construction.
		adapter.activity.confirmDelete(item.getTotalCount());
	}

	final MyNoteAdapter adapter;
	private final ChapterInfo item;
}
