/*
 * Keeps only the newly expanded chapter group open. On each expansion it walks every group index
 * from 0 up to the adapter's group count and collapses any other group that is expanded.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.ExpandableListView;

//设置章节展开事件监听，并关闭其它的展开事件
class ChapterCategoryGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	ChapterCategoryGroupExpandListener(UIChapterCategory uiChapterCategory) {
		this.owner=uiChapterCategory;
	}
	final UIChapterCategory owner;
	//设置展开
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < owner.chapterAdapter.getGroupCount(); i++) {
			// The group that triggered the event is skipped, so it stays open.
			if (i != groupPosition) {
				if (owner.expandableListView
								.isGroupExpanded(i)) {
					owner.expandableListView
							.collapseGroup(i);
				}
			}
		}
	}
}
