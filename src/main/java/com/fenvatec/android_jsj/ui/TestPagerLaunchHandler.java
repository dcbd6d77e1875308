/*
 * Opens UITestPager for the held ExamPaper once a request succeeds, passing a fixed title and
 * setting the noPrompt flag. Codes -4 and -2 report the error instead.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.CommonUtils;

class TestPagerLaunchHandler extends Handler {

	final UIMyAllNote outer;
	private final ExamPaper paper;

	TestPagerLaunchHandler(UIMyAllNote outer, ExamPaper paper) {
		this.outer = outer;
		this.paper = paper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Intent i = new Intent();
			i.putExtra("title", "我的笔记");
			i.putExtra("examPaper", paper);
			i.putExtra("noPrompt", true);
			i.setClass(outer, UITestPager.class);
			outer.startActivity(i);
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(outer.getContext());
		} else if (msg.what == -2) {
			CommonUtils.showToast(outer.getContext(), msg.obj.toString());
		}
		// The progress dialog, if present, is closed after every message, success or failure.
		if (outer.progressDialog != null) {
			outer.progressDialog.dismiss();
		}
	}
}
