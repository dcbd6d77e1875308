/*
 * Any click on the bound view opens the nickname editing dialog through the activity's
 * showNicknameDialog.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

// 包级可见的点击监听器，弹出昵称修改对话框。
class PersonalDataSaveListener implements View.OnClickListener {
	final UIPersonalDataAccording activity;

	PersonalDataSaveListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNicknameDialog();
	}
}
