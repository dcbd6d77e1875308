/*
 * Any click on the bound view opens the head image dialog through the activity's
 * showHeadImageDialog.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

// 包级可见的头像点击监听器，弹出头像相关对话框。
class PersonalDataRefreshListener implements View.OnClickListener {
	final UIPersonalDataAccording activity;

	PersonalDataRefreshListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showHeadImageDialog();
	}
}
