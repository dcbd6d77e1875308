/*
 * Confirm handler that clears the favourite flag of the test at the stored position. It then shows
 * a toast, pauses 500 ms, marks the wrong-answer list for refresh and reloads it.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 监听确定按钮
 * 同步移除该题的收藏状态
 */
class CollectCancelListener implements DialogInterface.OnClickListener {
	CollectCancelListener(UIWrongRedoTestList uiWrongRedoTestList, int pos) {
		this.owner=uiWrongRedoTestList;
		this.position=pos;
	}

	private final int position;

	final UIWrongRedoTestList owner;

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//取消收藏
		owner.examService.setFlagged(false,position);
		
		CommonUtils.showToast(owner.getContext(), "收藏取消成功");
		// SystemClock.sleep blocks the calling thread, which is the UI thread for dialog clicks,
		// for half a second before the reload.
		SystemClock.sleep(500);
		owner.needRefresh = true;
		owner.loadTestList();
	}

}
