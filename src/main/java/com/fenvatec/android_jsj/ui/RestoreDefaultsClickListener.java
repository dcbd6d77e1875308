/*
 * Click handler that shows a yes/no confirmation before restoring settings. RestoreConfirmListener
 * performs the reset, and RestoreCancelListener, which is given this same object, does nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.view.View;

class RestoreDefaultsClickListener implements View.OnClickListener {	
	final UISoftwareSetup setup;
	
	RestoreDefaultsClickListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(setup);
		dialog.setTitle("考试宝典提示您");
		dialog.setMessage("确定恢复所有设置为默认吗？");
		dialog.setPositiveButton("是", new RestoreConfirmListener(this));
		dialog.setNegativeButton("否", new RestoreCancelListener(this));
		dialog.show();
	}
}
