/*
 * Click handler that shows the category screen's progress dialog before calling loadData, so the
 * dialog is already visible when loading begins.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 显示dialog点击监听
 *
 */
class ShowDialogClickListener implements View.OnClickListener {	
	
	final UISubjectCategory category;
	
	ShowDialogClickListener(UISubjectCategory category) {
		this.category = category;
	}
	
	@Override
	public void onClick(View v) {
		category.progressDialog.show();
		category.loadData();
	}
}
