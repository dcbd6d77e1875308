/*
 * Handles a click on the phone screen in two modes, chosen by whether the bound-number label is
 * visible. When it is visible, the typed number must equal the intent's binding extra, and only
 * the red tip changes. Otherwise, a non-empty number that passes isValidPhone is sent to
 * phoneService.checkAvailability, and PhoneVerifyHandler turns the answer into the tip.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.fenvatec.android_jsj.R;

// 包级可见的手机绑定点击监听器，负责解绑和绑定两种交互分支。
class PhoneBindingClickListener implements View.OnClickListener {
	final UIPhoneBinding activity;

	PhoneBindingClickListener(UIPhoneBinding activity) {
		this.activity = activity;
	}

	/**
	 * 点击解绑/绑定手机号事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		String binding = intent.getStringExtra("binding");

		// 不可见表示 是绑定手机号的操作 ; 可见表示是解绑手机号的操作
		if (activity.phoneBindingView.getVisibility() == View.VISIBLE) {

			// An exact string match is required, so the same digits typed with spaces do not
			// match.
			if (activity.phoneEdit.getText().toString().equals(binding)) {
				activity.setTipText("",
						Color.BLACK,
						R.drawable.transparent,
						activity.phoneView,
						activity.phoneEdit);
				activity.phoneView.setVisibility(View.GONE);
			} else {
				activity.phoneView.setVisibility(View.VISIBLE);
				activity.setTipText("请使用正确的手机号",
						Color.RED,
						R.drawable.transparent,
						activity.phoneView,
						activity.phoneEdit);
			}

		} else if (!activity.phoneEdit.getText().toString().equals("")) {

			if (activity.isValidPhone(activity.phoneEdit.getText().toString())) {
				sendBindCode();
			} else {
				Toast.makeText(activity.getApplicationContext(), "手机号输入错误",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(activity.getApplicationContext(), "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendBindCode() {
		activity.phoneService.checkAvailability(activity.phoneEdit.getText().toString(),
				"tel", new PhoneVerifyHandler(this));
	}
}
