/*
 * Reports the result of deleting a feedback record. A message with what == 1 rebuilds the record
 * views; any other value shows a delete-failed toast.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 意见反馈记录的专属侦听器
 * 
 */
class FeedbackRecordHandler extends Handler {

	final UIFeedbackRecord record;

	FeedbackRecordHandler(UIFeedbackRecord record) {
		this.record = record;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			record.initViews();
		} else {
			// This covers every what value other than 1.
			CommonUtils.showToast(record.getContext(), "删除失败！");
		}
	}
}
