/*
 * Drives the submit button of the phone binding screen as a three-step flow keyed on the button's
 * label: 下一步 checks the number's availability, 确认 checks the SMS code and then saves the new
 * number, and 解除绑定 checks the code before unbinding. Each check runs asynchronously through
 * phoneService. VerifyCodeHandler calls back into handleVerifyResult, which requests the SMS code
 * and relabels the button. UnbindHandler or PhoneBindCompleteHandler take the code check result.
 * All state lives on the shared UIPhoneBinding activity.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

// 包级可见的绑定按钮监听器，负责发送解绑、发起校验或提交最终绑定。
class BindingButtonClickListener implements View.OnClickListener {
	final UIPhoneBinding phoneBindingActivity;

	BindingButtonClickListener(UIPhoneBinding phoneBindingActivity) {
		this.phoneBindingActivity = phoneBindingActivity;
	}

	/**
	 * 点击绑定/解绑按钮事件
	 */
	@Override
	public void onClick(View v) {
		// Proceeds only with a non-empty phone number and, unless still on the 下一步 step, a
		// non-empty code; otherwise a toast names which box is empty.
		if (!phoneBindingActivity.phoneEdit.getText().toString().equals("")
				&& (phoneBindingActivity.submitButton.getText().equals("下一步") || phoneBindingActivity.codeEdit.getText().length() > 0)) {
			// 解绑
			if (phoneBindingActivity.submitButton.getText().equals("解除绑定")) {
				unbindPhone();
			}
			// 下一步
			else if (phoneBindingActivity.submitButton.getText().equals("下一步")) {
				sendVerifyCode();

			}
			// 确认
			else {
				// In the confirm step the code box is parsed as an int (an empty box is stopped above).
				checkCode(new UnbindHandler(this));
			}
		} else {
			if (phoneBindingActivity.phoneEdit.getText().toString().equals(""))
				CommonUtils.showToast(phoneBindingActivity.getContext(),
						"手机号不能为空");
			else {
				CommonUtils.showToast(phoneBindingActivity.getContext(),
						"验证码不能为空");
			}
		}

	}

	/**
	 * Shows the bound number masked to its first three and last four characters, so 13800001111
	 * becomes 138****1111; the value needs at least 11 characters or substring throws.
	 */
	private void showBoundPhone(String binding) {
		phoneBindingActivity.phoneBindingView.setVisibility(View.VISIBLE);
		phoneBindingActivity.phoneBindingView.setText(phoneBindingActivity.email + "已绑定手机号"
				+ binding.toString().substring(0, 3) + "****"
				+ binding.toString().substring(7, 11));
		phoneBindingActivity.phoneEdit.setHint("请输入你要解除绑定的手机号码");
	}

	private void sendVerifyCode() {
		phoneBindingActivity.phoneService.checkAvailability(
				phoneBindingActivity.phoneEdit.getText().toString(), "tel",
				new VerifyCodeHandler(this));
	}

	/**
	 * Runs when the availability check returns. The first branch is taken when arg1 is 1 or when
	 * the intent's binding extra is anything other than 未绑定, so an unbinding flow continues even
	 * though the number is already in use.
	 */
	void handleVerifyResult(Message msg) {
		// 解绑时该手机号本就被占用（已绑定在本账号上）
		if (msg.arg1 == 1 || !"未绑定".equals(phoneBindingActivity.getIntent().getStringExtra("binding"))) {
			phoneBindingActivity.setTipText("", Color.BLACK,
					R.drawable.transparent, phoneBindingActivity.phoneView,
					phoneBindingActivity.phoneEdit);
			phoneBindingActivity.phoneView.setVisibility(View.GONE);
			// 向该手机发送短信验证码
			phoneBindingActivity.phoneService.requestCode(phoneBindingActivity.phoneEdit.getText().toString(), new Handler());

			// Email is read from the intent here, replacing whatever value the screen held before.
			Intent intent = phoneBindingActivity.getIntent();
			String binding = intent.getStringExtra("binding");
			phoneBindingActivity.email = intent.getStringExtra("Email");
			// An unbound account moves to the 确认 step and a bound one to 解除绑定; the button label is
			// the state that the next click reads.
			if (binding.equals("未绑定")) {
				// 将输入框上方的文字隐藏起来
				phoneBindingActivity.phoneBindingView.setVisibility(View.INVISIBLE);
				phoneBindingActivity.phoneEdit.setHint("请输入你要绑定的手机号码");
				// 进入确认绑定步骤
				phoneBindingActivity.submitButton.setText("确认");
			} else {
				showBoundPhone(binding);
				// 进入解除绑定步骤
				phoneBindingActivity.submitButton.setText("解除绑定");
			}
		} else { // 校验不成功
			phoneBindingActivity.phoneView.setVisibility(View.VISIBLE);
			phoneBindingActivity.setTipText(msg.obj.toString(), Color.RED,
					R.drawable.transparent, phoneBindingActivity.phoneView,
					phoneBindingActivity.phoneEdit);
		}
	}

	private void unbindPhone() {
		checkCode(new PhoneBindCompleteHandler(this));
	}

	/** Sends the typed code to be checked; a code that is not a number is refused here. */
	private void checkCode(Handler handler) {
		// Parsing rejects anything that is not an int, such as letters or a value beyond int
		// range; it shows a toast and sends nothing.
		try {
			phoneBindingActivity.phoneService.checkSmsCode(Integer.parseInt(phoneBindingActivity.codeEdit
							.getText().toString()), handler);
		} catch (NumberFormatException e) {
			CommonUtils.showToast(phoneBindingActivity.getContext(), "验证码输入错误");
		}
	}
}
