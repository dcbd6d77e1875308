/*
 * Opens the tapped search result in UITestPager in Browse mode. The whole current paper is passed,
 * with the tapped row as the starting index.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamMode;

class LookForQuestionsItemClickListener implements AdapterView.OnItemClickListener {
	final UILookForQuestions questions;

	LookForQuestionsItemClickListener(UILookForQuestions questions) {
		this.questions = questions;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		
		Intent intent = new Intent(questions, UITestPager.class);
		intent.putExtra("examPaper", questions.paper);
		// The list position is used directly as the question index, so the list rows must follow
		// the paper's order.
		intent.putExtra("index", position);
		intent.putExtra("examMode", ExamMode.Browse);
		questions.startActivity(intent);
		
	}
}
