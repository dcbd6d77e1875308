/*
 * Confirm button handler for the chapter list screen. It starts the exam paper captured at
 * construction via startExam, then adds one to the shared AppConfig.testStartCount counter.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.AppConfig;

/**
 * 监听确定按钮事件
 */
class ChapterListConfirmListener implements DialogInterface.OnClickListener {
	ChapterListConfirmListener(UIChapterListView uiChapterListView,
			ExamPaper chapter) {
				this.owner=uiChapterListView;
				this.chapter=chapter;
	}

	
	
	private final ExamPaper chapter;

	final UIChapterListView owner;

	public void onClick(DialogInterface dialog,  int which) {
			owner.startExam(chapter);
			AppConfig.testStartCount++;
	}
}
