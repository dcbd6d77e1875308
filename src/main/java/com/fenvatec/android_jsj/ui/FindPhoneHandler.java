/*
 * Handles the reply to a password change made with an SMS code. On what == 1 it shows a success
 * dialog whose button closes the screen. On -4, msg.obj is an AppException that shows itself. If
 * msg.obj equals the wrong-code text, the SMS field is focused. Any other message is shown as a
 * toast.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 通过发短信修改密码的侦听器
 * 
 */
class FindPhoneHandler extends Handler {
	final UIFindPhone phoneActivity;

	FindPhoneHandler(UIFindPhone phoneActivity) {
		this.phoneActivity = phoneActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AlertDialog.Builder build = new AlertDialog.Builder(phoneActivity);
			build.setTitle("考试宝典提示您");
			build.setMessage("修改成功");
			build.setPositiveButton("关闭", new FindPhoneSuccessDialogListener(
					FindPhoneHandler.this));
			build.show();
		}else if(msg.what==-4){
			((AppException)msg.obj).showError(phoneActivity.getContext());
		}
		 else if ("验证码错误".equals(msg.obj)) {
			phoneActivity.focusEditText(phoneActivity.smsEdit);
			CommonUtils.showToast(phoneActivity.getContext(), "短信验证码输入错误");
		} else {
			// In this branch msg.obj must be a String or null, because the cast would fail on any
			// other type.
			CommonUtils.showToast(phoneActivity.getContext(), (String) msg.obj);
		}
	}
}
