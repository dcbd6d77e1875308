/*
 * Final step of sending a reply on UIMyNotes: once noteBean's replies are fetched, it rebuilds the
 * reply list.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.adapter.ReplyListAdapter;

class ReplyListResultHandler extends Handler {

	final ReplyLoadHandler parent;

	ReplyListResultHandler(ReplyLoadHandler parent) {
		this.parent = parent;
	}

	/** 刷新回复列表 */
	@Override
	public void handleMessage(Message msg) {
		// The list is shown with a new ReplyListAdapter only on code 1 with at least one reply;
		// any other outcome hides it. The success toast and dialog dismissal run regardless.
		if (msg.what == 1 && !parent.outer.noteBean.getChildren().isEmpty()) {
			parent.outer.replyList.setVisibility(View.VISIBLE);
			parent.outer.replyAdapter = new ReplyListAdapter(parent.outer,
					parent.outer.noteBean.getChildren());
			parent.outer.replyList.setAdapter(parent.outer.replyAdapter);
		} else {
			parent.outer.replyList.setVisibility(View.GONE);
		}
		CommonUtils.showToast(parent.outer.getContext(), "回复成功");
		if (parent.outer.progressDialog != null) {
			parent.outer.progressDialog.dismiss();
		}
	}
}
