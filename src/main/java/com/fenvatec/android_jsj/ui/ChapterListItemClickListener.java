/*
 * Item-click handler for the chapter list. The tapped child of currentNode is one of two kinds. An
 * exam paper gets a loading dialog, and chapterService is asked to ensure its tests, with replies
 * going to the owner's handler. Any other node is passed by position to loadChapters, which opens
 * it as the next level.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 监听列表项中子项的点击事件(点击选择了章节或试卷)
 *
 */
class ChapterListItemClickListener implements AdapterView.OnItemClickListener 
{
	ChapterListItemClickListener(UIChapterListView uiChapterListView) {
		this.owner=uiChapterListView;
	}

	final UIChapterListView owner;

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		// pos indexes currentNode's direct children, so the list must show exactly those children
		// in the same order.
		TreeNode chapter = owner.currentNode.getChildren().get(pos);
		if (chapter instanceof ExamPaper)
		{// 如果选中的是试卷项
			owner.progressDialog = CommonUtils.showLoadingDialog((Activity) owner,
					(DialogInterface.OnCancelListener) null);
			ExamPaper examPaper = (ExamPaper) chapter;
			examPaper.toString();
			// 确保选中页有试题
			owner.chapterService.ensureTests(examPaper, owner.handler);
		} else 
		{
			owner.loadChapters(pos);
		}
	}
}
