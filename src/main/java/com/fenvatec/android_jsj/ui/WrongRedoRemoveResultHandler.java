/*
 * Result handler for the batch-removal screen. A Boolean under what 1 decides between reloading
 * the tests with needRefresh set and showing a failure toast. Code -4 shows the AppException, and
 * any other code toasts its String. The progress dialog is dismissed after whichever branch ran.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

//错误处理
//显示结果信息
class WrongRedoRemoveResultHandler extends Handler {
	WrongRedoRemoveResultHandler(UIWrongRedoRemoveTest uiWrongRedoRemoveTest) {
		this.owner=uiWrongRedoRemoveTest;
	}

	final UIWrongRedoRemoveTest owner;

	public void handleMessage(Message msg) {
		if (msg.what == 1) {//删除操作的结果
			Boolean isRemoveSucess = (Boolean) msg.obj;
			if (isRemoveSucess) {//如果删除成功
				// loadTests runs before needRefresh is set; both act on the removal screen.
				owner.loadTests();
				owner.needRefresh = true;
			} else {//如果删除操作失败
				CommonUtils.showToast(owner.getContext(), "删除操作失败");
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(owner.getContext());
		} else {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		}
		owner.progressDialog.dismiss();
	}
}
