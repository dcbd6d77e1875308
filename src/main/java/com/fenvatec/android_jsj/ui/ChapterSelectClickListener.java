/*
 * Routes the three chapter buttons of UISelectChapter to UIChapterListView, logging an analytics
 * event first and giving each button its own mode and test-kind code. Each button passes
 * ExamViewUtils.offerResumeExam the dialog listener that matches it. When that call returns false,
 * the screen is launched directly. Otherwise the dialog listener makes the same launch later,
 * using this object's chapter and intent fields.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.util.Analytics;

class ChapterSelectClickListener implements View.OnClickListener {
	
	final UISelectChapter chapter;
	/**
	 * The dialog listeners share and overwrite this field. It starts null and holds the most
	 * recently built launch intent.
	 */
	Intent intent;
	
	ChapterSelectClickListener(UISelectChapter chapter) {
		this.chapter = chapter;
		this.intent = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_chapter_btnChapterPractice:
			Analytics.onEvent(chapter, "ChapterCategoryNormal");
			// A user who is not logged in gets no resume offer and goes straight to the chapter
			// list in exercise mode.
			if (!chapter.getContext().getSession().isLoggedIn()) {
				intent = new Intent(chapter, UIChapterListView.class);
				intent.putExtra("examMode", ExamMode.Exercise);
				intent.putExtra("testKind", TestKind.ChapterTest.getCode());
				chapter.startActivity(intent);
			} else {
				if (!ExamViewUtils.offerResumeExam(chapter.getContext(), chapter,
						new ChapterExerciseDialogListener(this), TestKind.ChapterTest)) {
					intent = new Intent(chapter, UIChapterListView.class);
					intent.putExtra("examMode", ExamMode.Exercise);
					intent.putExtra("testKind", TestKind.ChapterTest.getCode());
					chapter.startActivity(intent);
				}
			}
			
			break;
		// Quick practice always asks about resuming, whatever the login state. Its direct launch
		// adds the same redirectTo target that ChapterQuickDialogListener uses.
		case R.id.select_chapter_btnQuickPractice:   
			Analytics.onEvent(chapter, "ChapterQuickExercises");
			if (!ExamViewUtils.offerResumeExam(chapter.getContext(), chapter,
					new ChapterQuickDialogListener(this), TestKind.QuickTest)) {
				intent = new Intent(chapter, UIChapterListView.class);
				intent.putExtra("examMode", ExamMode.Browse);
				intent.putExtra("testKind", TestKind.QuickTest.getCode());
				intent.putExtra("redirectTo", UIChapterQuickExercises.class);
				chapter.startActivity(intent);
			}
			
			break;			
		case R.id.select_chapter_btnChapterTest:
			Analytics.onEvent(chapter, "ChapterExam");
			if (!ExamViewUtils.offerResumeExam(chapter.getContext(), chapter,
					new ChapterExamDialogListener(this), TestKind.ChapterCheck)) {
				intent = new Intent(chapter, UIChapterListView.class);
				intent.putExtra("examMode", ExamMode.Examination);
				intent.putExtra("testKind", TestKind.ChapterCheck.getCode());
				chapter.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
