/*
 * Child-click handler for the chapter category tree. At level 1 it resolves the tapped child from
 * currentChapter. If that child is an exam paper, it shows a loading dialog and asks
 * chapterService to ensure the paper's tests, reporting to the owner's handler. The reloadPending
 * flag is shared with the item-click listener and blocks re-entry while a click is handled.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;

//设置章节子项单击事件，层级为1时打开选中的试卷
class ChapterCategoryChildClickListener implements ExpandableListView.OnChildClickListener {
	ChapterCategoryChildClickListener(UIChapterCategory uiChapterCategory) {
		owner = uiChapterCategory;
	}

	final UIChapterCategory owner;

	//点击章节事件
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// At any other level, or while reloadPending is set, the click is only logged.
		if (!owner.reloadPending && owner.level == 1) {
			owner.reloadPending = true;
			// groupPosition indexes currentChapter's children and childPosition indexes that
			// group's children. For example, (1, 2) picks the third child of the second group.
			TreeNode chapter = owner.currentChapter
                    .getChildren().get(groupPosition)
                    .getChildren().get(childPosition);
			if (chapter instanceof ExamPaper) {// 如果选择的是试卷项
				owner.progressDialog = CommonUtils.showLoadingDialog(
						(Activity) owner, (DialogInterface.OnCancelListener) null);
				ExamPaper examPaper = (ExamPaper) chapter;
				// Make sure current selected page has tests
				owner.chapterService.ensureTests(examPaper, owner.handler);
			}
			owner.reloadPending = false;
		} else {
			Log.i(owner.TAG, "执行了多次点击……");
		}
		// Returning true tells the list the click was handled, whatever branch ran.
		return true;
	}
}
