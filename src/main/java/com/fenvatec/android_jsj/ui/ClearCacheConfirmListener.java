/*
 * On confirmation, this marks the data as not loaded and deletes the file named by the current
 * subject's description. It then shows a toast and replaces the setup screen with UIUpdate.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.FileUtil;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final ClearCacheClickListener clearClick;
	ClearCacheConfirmListener(ClearCacheClickListener clearClick) {
		this.clearClick = clearClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		clearClick.setup.getContext().setDataLoaded(false);
		FileUtil.deleteFile(clearClick.setup.getContext().getSession().getSubject().getDescription());
		CommonUtils.showToast(clearClick.setup.getContext(), "清除成功");
		Intent intent = new Intent(clearClick.setup, UIUpdate.class);
		clearClick.setup.startActivity(intent);
		// Finishing the setup activity keeps it off the back stack behind the update screen.
		clearClick.setup.finish();
	}
}
