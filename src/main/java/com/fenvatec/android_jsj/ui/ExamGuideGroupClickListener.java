/*
 * Decides whether tapping a group in the exam-guide expandable list opens a content page. It looks
 * up the tapped group in the guide tree, and if that group has children it opens
 * UIExamGuideContent with the group's text as the title.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * 考试指南专属侦听器，处理Group的点击焦点
 * 
 */
class ExamGuideGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final UIExamGuide guide;

	ExamGuideGroupClickListener(UIExamGuide guide) {
		this.guide = guide;
	}

	@Override
	public boolean onGroupClick(ExpandableListView l, View v, int groupPosition,
			long id) {
		// Returning false leaves the click to ExpandableListView's default expand or collapse
		// handling. Returning true below consumes the click.
		if (!guide.rootGuide.getChildren().get(groupPosition).hasChildren()) {
			return false;
		} else {
			// The group view itself must be a TextView for this cast to work.
			String title=((TextView)v).getText().toString();
			Intent requestIntent = new Intent(guide,
					UIExamGuideContent.class);
			requestIntent.putExtra("title",title);
			guide.startActivity(requestIntent);
			return true;
		}
	}
}
