/*
 * Opens the exam-guide content page when a row of the guide list is tapped. The title is read from
 * the tapped row's own text view and passed as the "title" extra to UIExamGuideContent. No id is
 * sent.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

/**
 * 考试指南专属侦听器
 * 
 */
class ExamGuideFourItemClickListener implements AdapterView.OnItemClickListener {
	final UIExamGuideFour guideFour;

	ExamGuideFourItemClickListener(UIExamGuideFour guideFour) {
		this.guideFour = guideFour;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// 跳转至考试指南内容页面
		String title = ((TextView)view.findViewById(R.id.textView1)).getText().toString();
		Intent requestIntent = new Intent(guideFour, UIExamGuideContent.class);
		requestIntent.putExtra("title", title);

		guideFour.startActivity(requestIntent);
	}
}
