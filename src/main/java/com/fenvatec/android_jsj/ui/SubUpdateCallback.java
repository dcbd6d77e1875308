/*
 * Update callback for UINewKsbaoSub that ends the session when a forced upgrade is required.
 * Status 5 logs out and closes all activities at once. Any other status shows a toast and a
 * non-cancellable dialog whose confirm button, a SubForceLogoutListener, does the same logout and
 * exit.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.controller.AccountController;

class SubUpdateCallback implements com.umeng.update.a_2 {
	final UINewKsbaoSub owner;

	SubUpdateCallback(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public void a(int updateStatus) {
		switch (updateStatus) {
		case 5:
			// 退出应用
			((AccountController) AppContext.getInstance().getComponent(
					AccountController.class)).logout();
			ActivityStack.getInstance().exitApp(owner.activityContext);

			break;
		default:
			Toast.makeText(owner.getApplicationContext(), "程序必须升级",
					Toast.LENGTH_SHORT).show();

			final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					owner);
			builder.setMessage("版本有严重bug必须升级使用");
			builder.setTitle("提示");
			// setCancelable(false) blocks cancelling by touch or back, and the screen's key
			// listener handles keys, so the confirm button remains the way out.
			builder.setOnKeyListener(owner.keyListener).setCancelable(false);
			builder.setPositiveButton("确认",
					new SubForceLogoutListener(this));
			builder.show();
			break;
		}
	}
}
