/*
 * Exam menu: onCreate loads the layout and gives its single simulation-exam button an
 * ExamSelectClickListener built with this activity.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 模拟考试
 * 
 */

public class UISelectExam extends  BaseActivity{
	
	private Button simulationButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ui_select_exam);
    	initViews();
    }
    
	private void initViews(){
		simulationButton = (Button)findViewById(R.id.select_exam_btnSimulationExam);
		
		simulationButton.setOnClickListener(this.clickListener);
	
	}
	/**
	 * Assigned at construction, so it exists before initViews uses it.
	 */
	private View.OnClickListener clickListener = new ExamSelectClickListener(this);
	
}
