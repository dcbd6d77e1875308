/*
 * Chapter menu: onCreate loads the layout, and initViews gives the practice, quick-practice and
 * test buttons one shared ChapterSelectClickListener built with this activity.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 章节选择
 * 
 */

public class UISelectChapter extends  BaseActivity{
	private Button practiceButton;
	private Button quickButton;
	private Button testButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ui_select_chapter);
    	initViews();
    }
        
	private void initViews(){
		practiceButton = (Button)findViewById(R.id.select_chapter_btnChapterPractice);
		quickButton = (Button)findViewById(R.id.select_chapter_btnQuickPractice);
		testButton = (Button)findViewById(R.id.select_chapter_btnChapterTest);
		
		testButton.setOnClickListener(this.clickListener);
		quickButton.setOnClickListener(this.clickListener);
		practiceButton.setOnClickListener(this.clickListener);
		
	}
	/**
	 * Assigned at construction, before onCreate, so it is already set when initViews attaches it
	 * to the buttons.
	 */
	private View.OnClickListener clickListener = new ChapterSelectClickListener(this);
	
}
