/*
 * Confirm button handler on the chapter category screen. It starts the exam paper fixed at
 * construction and then adds one to the app-wide AppConfig.testStartCount, so each confirmation
 * counts one start.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.AppConfig;

/**
 * 监听确定按钮事件
 */
class ChapterCategoryConfirmListener implements DialogInterface.OnClickListener {
	ChapterCategoryConfirmListener(UIChapterCategory uiChapterCategory,
			ExamPaper currentItem) {
				this.owner=uiChapterCategory;
				this.chapter=currentItem;
	}

    
    private final ExamPaper chapter;

    final UIChapterCategory owner;

	public void onClick(DialogInterface dialog, int which) {
			owner.startTest(chapter);
			AppConfig.testStartCount++;
	}
}
