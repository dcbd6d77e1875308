/*
 * Shows the message passed in the intent extra "message" with a confirm button, and can refuse to
 * close while the SD card is missing.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppFileStore;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/***
 * 
 * 类描述：显示提示信息的界面
 * 
 */
public class UIMessage extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base setup runs with the custom title turned off.
		customTitleSupported = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_message);
	}

	@Override
	protected void onResume() {
		super.onResume();

		String message = getIntent().getStringExtra("message");
		((TextView) this.findViewById(R.id.tv_msg)).setText(message);

		View sure = this.findViewById(R.id.btnSure);
		sure.setOnClickListener(new MessageBackClickListener(this));
	}

	@Override
	public void finish() {
		// 是否需要检查SD卡，默认为不检查
		boolean checkSDCard = getIntent().getBooleanExtra("checkSDCard", false);
		// With the "checkSDCard" extra true and no mounted card, finish only shows a toast and
		// returns, so the screen stays open.
		if (checkSDCard == true) {
			if (!AppFileStore.isSdcardMounted()) {
				CommonUtils.showToast(getContext(), "您的SD卡已经移除，请插入SD卡后操作");
				return;
			}
		}
		super.finish();
	}

}
