/*
 * Dialog button handler that starts UIChapterListView in exercise mode with the chapter-test code.
 * It matches the direct launch in ChapterSelectClickListener's chapter-practice branch.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.TestKind;

/**
 * 章节练习对话框监听
 *
 */
class ChapterExerciseDialogListener implements DialogInterface.OnClickListener {
	
	final ChapterSelectClickListener chapterClick;
	
	ChapterExerciseDialogListener(ChapterSelectClickListener chapterClick) {
		this.chapterClick = chapterClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The intent is written into the owning listener's intent field, so the most recently
		// launched intent stays reachable there.
		chapterClick.intent = new Intent(chapterClick.chapter, UIChapterListView.class);
		chapterClick.intent.putExtra("examMode", ExamMode.Exercise);
		chapterClick.intent.putExtra("testKind", TestKind.ChapterTest.getCode());
		chapterClick.chapter.startActivity(chapterClick.intent);
	}
}
