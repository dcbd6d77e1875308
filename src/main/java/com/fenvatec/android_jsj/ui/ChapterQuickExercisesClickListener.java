/*
 * On click, opens a page-jump dialog for the chapter exercises when there is more than one page
 * and either the session user is activated or CommonUtils.isInCategoryList() holds. With several
 * pages but neither condition, the trial-feature dialog is shown instead. A single page makes the
 * click do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.widget.PageJumpDialog;

class ChapterQuickExercisesClickListener implements View.OnClickListener  {
	
	final UIChapterQuickExercises chapterQuickExercises;
	
	ChapterQuickExercisesClickListener(UIChapterQuickExercises chapterQuickExercises){
		this.chapterQuickExercises = chapterQuickExercises;
	}
	
	@Override
	public void onClick(View v){
		if((chapterQuickExercises.getContext().getSession().getUser().isActivated() ||
						CommonUtils.isInCategoryList())
				&& chapterQuickExercises.exercisePager.getPageCount() > 1
				)
		{
			PageJumpDialog dialog = 
				new PageJumpDialog(chapterQuickExercises, R.style.Translucent_NoTitle);
			dialog.show();
			dialog.setupInput();
			// The confirm listener gets this listener so it can reach the exercise screen and its
			// pagers.
			dialog.setOnConfirmListener(new PageJumpConfirmListener(this, dialog));
		}
		else if(chapterQuickExercises.exercisePager.getPageCount() > 1)
			CommonUtils.showTrialFeatureDialog(chapterQuickExercises, null);
	}
	
}
