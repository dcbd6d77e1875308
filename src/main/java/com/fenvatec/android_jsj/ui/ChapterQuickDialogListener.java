/*
 * Dialog button handler that starts UIChapterListView in browse mode with the quick-test code. It
 * matches ChapterSelectClickListener's quick-practice launch, including the redirect target.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.TestKind;

/**
 * 快速练习对话框监听
 *
 */
class ChapterQuickDialogListener implements DialogInterface.OnClickListener {
	
	final ChapterSelectClickListener chapterClick;
	
	ChapterQuickDialogListener(ChapterSelectClickListener chapterClick) {
		this.chapterClick = chapterClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		chapterClick.intent = new Intent(chapterClick.chapter, UIChapterListView.class);
		chapterClick.intent.putExtra("examMode", ExamMode.Browse);
		chapterClick.intent.putExtra("testKind", TestKind.QuickTest.getCode());
		// The extra is a Class object, which is Serializable, and the receiving screen reads it
		// under the redirectTo key.
		chapterClick.intent.putExtra("redirectTo", UIChapterQuickExercises.class);
		chapterClick.chapter.startActivity(chapterClick.intent);
	}
}
