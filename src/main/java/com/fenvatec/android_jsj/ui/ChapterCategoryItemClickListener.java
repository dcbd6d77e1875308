/*
 * Item-click handler for the chapter category list. Unless the screen is already at level 1 or
 * busy, it steps one level deeper: it increments level, flips to the next view, selects the tapped
 * chapter and titles the screen after it.
 */
package com.fenvatec.android_jsj.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

//设置章节单击事件，如果不是第一章，出现子项选择栏
class ChapterCategoryItemClickListener implements AdapterView.OnItemClickListener {
	ChapterCategoryItemClickListener(UIChapterCategory uiChapterCategory) {
		this.owner=uiChapterCategory;
	}
	final UIChapterCategory owner;
	public void onItemClick(AdapterView<?> parent, View view, final int pos,
			long id) {
		if (!owner.reloadPending && owner.level != 1) {
			owner.reloadPending = true;
			// Once level reaches 1, this listener stops acting and only logs.
			owner.level += 1;// 将其加一
			owner.viewFlipper.showNext();// 显示下一个章节
			owner.selectChapter(pos);
			// The title is read from currentChapter as it stands after selectChapter(pos) has run.
			owner.setTitle(owner.currentChapter
					.getTitle());
			owner.reloadPending = false;
		} else {
			Log.i(owner.TAG, "执行了多次点击……");
		}
	}
}
