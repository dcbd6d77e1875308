/*
 * Opens UIDialogNotes for one note by reusing the activity's own intent, so extras it already held
 * go along and that intent is changed in place. It adds the chapter code as "content", the
 * question's time limit as "topic" and the total count, as a string, as "noteID".
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.ui.UIDialogNotes;

class NotesClickListener  implements android.view.View.OnClickListener {
	NotesClickListener(MyNoteAdapter adapter,ChapterInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent i = adapter.activity.getIntent();
		i.setClass(adapter.activity, UIDialogNotes.class);
		i.putExtra("content", item.getChapterCode());
		i.putExtra("topic", item.getQuestion().getTimeLimit());
		i.putExtra("noteID", String.valueOf(item.getTotalCount()));
		adapter.activity.startActivity(i);
	}

	final MyNoteAdapter adapter;
	private final ChapterInfo item;
}
