/*
 * Runs after a UITestPager submission. Codes -1, -2 and -4 report an error, then the submit dialog
 * is closed for every code and UITestResult is started. It uses the pager's own intent, so the
 * result screen gets all of the pager's extras plus subjectsName copied from "title".
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

 class SubmitResultHandler extends Handler {
	private final UITestPager pager;

	 SubmitResultHandler(UITestPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			CommonUtils.showToast(pager.getContext(), "提交错误");
			break;
		case -2:
			CommonUtils.showToast(pager.getContext(), msg.obj.toString());
			break;
		case -4:
			((AppException) msg.obj).showError(pager.getContext());
			break;
		}
		pager.submitDialog.dismiss();

		String title = pager.getIntent().getStringExtra("title");
		// This is the pager's own intent object, so once it is retargeted, getIntent on the pager
		// also names UITestResult.
		Intent intent = pager.getIntent();
		intent.setClass(pager, UITestResult.class);

		intent.putExtra("subjectsName", title);
		pager.startActivity(intent);
	}
}
