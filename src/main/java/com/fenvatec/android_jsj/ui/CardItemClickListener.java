/*
 * Switches the answer-card tab when a top-bar item is tapped. Tapping the item that is already
 * selected does nothing. Any other item is selected, and the paper's mode then picks the view: an
 * Examination paper gets the examination view for that position, and every other mode gets the
 * exercise view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamMode;

 class CardItemClickListener implements AdapterView.OnItemClickListener {
	private final UITestCardTab cardTab;

	 CardItemClickListener(UITestCardTab cardTab) {
		this.cardTab = cardTab;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {
		if (position == cardTab.topBarAdapter.getSelected())
			return;
		cardTab.topBarAdapter.select(position);
		if (cardTab.examPaper.getMode() == ExamMode.Examination) {
			cardTab.showExaminationTab(position);
		} else {
			cardTab.showExerciseTab(position);
		}
	}
}
