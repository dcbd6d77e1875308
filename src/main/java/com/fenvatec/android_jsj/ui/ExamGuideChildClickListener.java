/*
 * Opens UIExamGuideContent for a tapped child row of the exam guide list, passing the row's text
 * as the "title" extra. The cast requires each child view to be a TextView. Returning false
 * reports the click as not consumed.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class ExamGuideChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final UIExamGuide examGuide;
	
	ExamGuideChildClickListener(UIExamGuide examGuide){
		this.examGuide = examGuide;
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View view, int arg2,
			int arg3, long arg4) {
		String childPosition = ((TextView)view).getText().toString();
		Intent intent = new Intent(examGuide, UIExamGuideContent.class);
		intent.putExtra("title", childPosition);
		examGuide.startActivity(intent);		
		return false;
	}
	
}
