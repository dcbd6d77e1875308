/*
 * Submit handler for the change-password form. It relies on the oldValid, newValid and
 * confirmValid flags that the three field watchers keep. While any flag is false, it only marks
 * empty fields. Once all three hold, it shows a loading dialog and passes the old and new
 * passwords to accountService.validateCode, with replies going to the owner's handler.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

//点击按钮提交
class ChangePasswordSubmitListener implements View.OnClickListener {
	ChangePasswordSubmitListener(UIChangePassword uiChangePassword) {
		owner=uiChangePassword;
	}
	final UIChangePassword owner;
	public void onClick(View v) {
		// 等待为验证数据完毕
		if (!owner.oldValid || !owner.newValid
				|| !owner.confirmValid) {
			// Appending "" turns the Editable into a string, so an empty field compares equal to
			// "". A field that is filled but invalid gets no message here, because its watcher
			// already showed one.
			if ("".equals(owner.oldPasswordEdit.getText() + "")) {
				owner.showFieldError("*旧密码不能为空", Color.RED,
						R.drawable.transparent, owner.oldPasswordLabel,
						owner.oldPasswordEdit);
			}
			if ("".equals(owner.newPasswordEdit.getText() + "")) {
				owner.showFieldError("*新密码不能为空                ", Color.RED,
						R.drawable.transparent, owner.newPasswordLabel,
						owner.newPasswordEdit);
			}
			if ("".equals(owner.confirmPasswordEdit.getText() + "")) {
				owner.showFieldError("*确认密码不能为空", Color.RED,
						R.drawable.transparent, owner.confirmPasswordLabel,
						owner.confirmPasswordEdit);
			}
		} else {
			// The loading dialog is stored on the owner, so it stays reachable after this method
			// returns.
			owner.progressDialog = CommonUtils.showLoadingDialog((Activity) owner,
					(DialogInterface.OnCancelListener) null);
			owner.accountService
					.validateCode(owner.handler,
							owner.oldPasswordEdit.getText().toString(),
							owner.newPasswordEdit.getText().toString());
		}
	}
}
