/*
 * Receives the outcome of a single-test removal for the wrong-answer list, reaching that list
 * through the confirm listener that created it. It dismisses the list's progress dialog first.
 * Then it reloads the list on success, or shows a toast or an AppException's error.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class WrongRedoDeleteHandler extends Handler {
	WrongRedoDeleteHandler(
			WrongRedoDeleteConfirmListener wrongRedoDeleteConfirmListener) {
				this.owner=wrongRedoDeleteConfirmListener;
	}

	final WrongRedoDeleteConfirmListener owner;

	public void handleMessage(Message msg) {
		owner.owner.progressDialog.dismiss();
		// A message with what 1 carries a Boolean result and -4 carries an AppException. Any other
		// what value is cast to a String message for a toast.
		if (msg.what == 1) {//删除操作的结果
			Boolean isRemoveSucess = (Boolean) msg.obj;
			if (isRemoveSucess) {//如果删除成功
				// needRefresh is set before loadTestList so the reload sees it.
				owner.owner.needRefresh = true;
				owner.owner.loadTestList();
			} else {//如果删除操作失败
				CommonUtils.showToast(owner.owner.getContext(), "删除操作失败");
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(owner.owner.getContext());
		} else {
			CommonUtils.showToast(owner.owner.getContext(), (String) msg.obj);
		}
	}
}
