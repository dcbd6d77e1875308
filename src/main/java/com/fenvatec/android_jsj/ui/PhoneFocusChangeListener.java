/*
 * Checks the phone number whenever the field gains or loses focus. An empty field clears and hides
 * the tip. A non-empty number for which getPhoneStatus returns 0 shows the red wrong-number tip,
 * while any other status leaves the tip as it was.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.R;

// 包级可见的手机号输入焦点监听器，焦点变化时校验当前输入格式。
class PhoneFocusChangeListener implements View.OnFocusChangeListener {
	final UIPhoneBinding phoneBindingActivity;

	PhoneFocusChangeListener(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	/**
	 * 手机号输入框焦点改变事件
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The status is computed even for an empty field, where it goes unused.
		int res = phoneBindingActivity.getPhoneStatus("" + phoneBindingActivity.phoneEdit.getText());

		// 当手机号码为空时
		if (phoneBindingActivity.phoneEdit.getText().toString().equals("")) {

			// 提示文字消失
			phoneBindingActivity.setTipText("",
					Color.BLACK,
					R.drawable.transparent,
					phoneBindingActivity.phoneView,
					phoneBindingActivity.phoneEdit);
			phoneBindingActivity.phoneView.setVisibility(View.GONE);

		} else {
			// 手机号格式不对时，那么则提示
			if (res == 0) {
				phoneBindingActivity.setTipText("请使用正确的手机号",
						Color.RED,
						R.drawable.transparent,
						phoneBindingActivity.phoneView,
						phoneBindingActivity.phoneEdit);

				phoneBindingActivity.phoneView.setVisibility(View.VISIBLE);
			}
		}

	}
}
