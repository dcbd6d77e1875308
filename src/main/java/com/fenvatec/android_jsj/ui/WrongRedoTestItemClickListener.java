/*
 * Opens the test pager of the wrong-answer list at the tapped row's position. This is the same
 * call the do-this-page button makes with position 0.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

//监听列表上的项目单击事件
class WrongRedoTestItemClickListener implements AdapterView.OnItemClickListener {
	WrongRedoTestItemClickListener(UIWrongRedoTestList uiWrongRedoTestList) {
		this.owner=uiWrongRedoTestList;
	}

	final UIWrongRedoTestList owner;

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		owner.openTestPager(pos);
	}
}
