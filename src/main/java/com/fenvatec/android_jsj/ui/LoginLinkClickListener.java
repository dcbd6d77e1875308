/*
 * Handles the two text links on the login screen. While a network is present, tvFeedback opens
 * UITabRegistered and tvFindpassword opens UIFindPassword. When getNetworkType returns 0, it only
 * shows a no-network toast.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

class LoginLinkClickListener implements View.OnClickListener {
	final UILogin login;

	LoginLinkClickListener(UILogin login) {
		this.login = login;
	}

	public void onClick(View view) {
		// 0 means no connection; any other value allows the navigation.
		if (login.getContext().getNetworkType() != 0) {
			switch (view.getId()) {
			case R.id.tvFeedback:
				Intent intent = new Intent();
				intent.setClass(login, UITabRegistered.class);
				login.startActivity(intent);
				break;
			case R.id.tvFindpassword:
				Intent intent2 = new Intent();
				intent2.setClass(login, UIFindPassword.class);
				login.startActivity(intent2);
				break;

			}
		} else {
			CommonUtils.showToast(login, "没有网络");
		}

	}
}
