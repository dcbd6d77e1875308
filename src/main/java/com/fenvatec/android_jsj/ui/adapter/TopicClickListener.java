/*
 * Starts practice on the question of the note captured at construction, by handing that
 * ChapterInfo's question to the adapter's activity.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class TopicClickListener  implements android.view.View.OnClickListener {
	TopicClickListener(MyNoteAdapter adapter,ChapterInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startPractice(item.getQuestion());
	}

	final MyNoteAdapter adapter;
	private final ChapterInfo item;
}
