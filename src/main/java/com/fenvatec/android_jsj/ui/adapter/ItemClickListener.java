/*
 * On a click in a chapter's child list, tags the clicked view with the child at that position and
 * hands the view to the activity's focusReply. The tag is set first, so focusReply receives it.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class ItemClickListener  implements android.widget.AdapterView.OnItemClickListener {
	ItemClickListener(MyNoteAdapter adapter,ChapterInfo chapter) {
		this.adapter = adapter;
		item = chapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		v.setTag(item.getChildren().get(pos));
		adapter.activity.focusReply(v);
	}

	final MyNoteAdapter adapter;
	private final ChapterInfo item;
}
