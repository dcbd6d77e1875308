/*
 * Confirms a quick page jump: it parses the dialog input as a page number, moves the exercise
 * pager there, syncs the ViewPager and closes the dialog. Any exception in these steps, such as
 * non-numeric input, keeps the dialog open and toasts "请输入数字" (enter a number).
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.android_jsj.ui.widget.PageJumpDialog;

class PageJumpConfirmListener implements View.OnClickListener {
	
	final ChapterQuickExercisesClickListener parentListener;

	private final PageJumpDialog dialog;
	
	PageJumpConfirmListener(ChapterQuickExercisesClickListener parentListener, PageJumpDialog dialog){
		this.parentListener = parentListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v){
		EditText pageNumberEdit = dialog.getInputEditText();
		try{
			int goToPN = Integer.parseInt(pageNumberEdit.getText().toString());
			parentListener.chapterQuickExercises.goToPage(goToPN);
			// ViewPager items are zero-based, so page 3 becomes item 2. The item is read from the
			// pager after the jump rather than taken from the raw input.
			parentListener.chapterQuickExercises.pager.setCurrentItem(
					parentListener.chapterQuickExercises.exercisePager.getPage() - 1);
			dialog.dismiss();
		}
		catch(Exception e)
        {
        	Toast.makeText(parentListener.chapterQuickExercises
        			.getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
        }
	}
	
}
