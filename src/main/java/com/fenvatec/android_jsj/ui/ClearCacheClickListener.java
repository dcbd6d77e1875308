/*
 * Click handler that asks for confirmation before clearing the question bank. Only the positive
 * button acts, through ClearCacheConfirmListener; the negative button has no listener and only
 * closes the dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.view.View;

import com.fenvatec.android_jsj.R;

class ClearCacheClickListener implements View.OnClickListener {
	final UISoftwareSetup setup;
	ClearCacheClickListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(setup);
		dialog.setTitle(R.string.alert_title);
		dialog.setMessage("你确定要清除当前题库并重新下载吗?");
		dialog.setPositiveButton(R.string.sure, new ClearCacheConfirmListener(this));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}
}
