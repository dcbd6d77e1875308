/*
 * On a successful SMS code check (what 1), puts the typed phone number into the profile's avatar
 * URL field, clears school and email, and saves the profile through saveUserProfile. Errors show
 * an AppException (-4) or toast a String.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的验证码校验回调处理器，校验成功后保存新的手机号。
class UnbindHandler extends Handler {
	final BindingButtonClickListener listener;

	UnbindHandler(BindingButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			listener.phoneBindingActivity.userProfile.setSchool(null);
			listener.phoneBindingActivity.userProfile.setEmail(null);
			listener.phoneBindingActivity.userProfile
					.setAvatarUrl(listener.phoneBindingActivity.phoneEdit
							.getText().toString());

			listener.phoneBindingActivity.saveUserProfile();
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(listener.phoneBindingActivity.getContext());
		} else {
			CommonUtils.showToast(listener.phoneBindingActivity.getContext(),
					(String) msg.obj);
		}

	}
}
