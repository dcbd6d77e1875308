/*
 * Dialog button handler that starts UIChapterListView in examination mode with the chapter-check
 * code. It does the same launch ChapterSelectClickListener makes when no resume dialog is offered.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.TestKind;

/**
 * 章节考试监听
 *
 */
class ChapterExamDialogListener implements DialogInterface.OnClickListener {
	
	final ChapterSelectClickListener chapterClick;
	
	ChapterExamDialogListener(ChapterSelectClickListener chapterClick) {
		this.chapterClick = chapterClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The intent is stored back on the shared listener, replacing whatever intent an earlier
		// click left there.
		chapterClick.intent = new Intent(chapterClick.chapter, UIChapterListView.class);
		chapterClick.intent.putExtra("examMode", ExamMode.Examination);
		chapterClick.intent.putExtra("testKind", TestKind.ChapterCheck.getCode());
		chapterClick.chapter.startActivity(chapterClick.intent);
	}
}
