/*
 * Dismisses the dialog it is clicked on, whichever button was pressed; the held activity is not
 * used.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

// 包级可见的点击事件监听器，用来直接关闭指定对话框。
class DialogDismissListener implements DialogInterface.OnClickListener {
	final UIPersonalDataAccording activity;

	DialogDismissListener(UIPersonalDataAccording activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface v, int buttonId) {
		v.dismiss();
	}
}
