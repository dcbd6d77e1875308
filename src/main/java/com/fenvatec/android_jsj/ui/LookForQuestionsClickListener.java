/*
 * Handles the paging toolbar of the question search results. Previous and next keep pageNo within
 * 1..pageCount and reload the page. The delete button opens the page dialog. Practice opens the
 * current paper in UITestPager in Browse mode, starting at question 0.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.common.CommonUtils;

class LookForQuestionsClickListener implements View.OnClickListener {
	final UILookForQuestions questions;

	LookForQuestionsClickListener(UILookForQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fav_btnPrePage:
			// pageNo is 1-based; on page 1, pressing previous changes nothing and only shows a
			// toast.
			if (questions.pageNo == 1) {
				CommonUtils.showToast(questions.getContext(),"已经是最前页");
			} else {
				questions.pageNo--;
				questions.loadPage();
			}
			break;
		case R.id.fav_btnDelete:
			questions.showPageDialog();
			break;
		case R.id.fav_btnPractice:
			Intent intent = new Intent(questions, UITestPager.class);
			intent.putExtra("examPaper", questions.paper);
			intent.putExtra("index", 0);
			intent.putExtra("examMode", ExamMode.Browse);
			questions.startActivity(intent);
			
			break;
		case R.id.fav_btnNextPage:
			// Example: with pageCount 3, pressing next on page 3 only toasts, while on page 2 it
			// moves to page 3.
			if (questions.pageNo < questions.pageCount) {
				questions.pageNo++;
				questions.loadPage();
			} else {
				CommonUtils.showToast(questions.getContext(),"已经是最后一页");
			}
			break;

		}
	}
}
