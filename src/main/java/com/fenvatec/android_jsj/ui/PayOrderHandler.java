/*
 * Handles the order submission result on UIPayInfo. Success opens UISubjectCenter with the current
 * order; any failure code shows the message text as a toast.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;

class PayOrderHandler extends Handler {
	final UIPayInfo owner;

	PayOrderHandler(UIPayInfo payInfo) {
		super();
		owner = payInfo;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed for every message, so it assumes a progress dialog was shown before the
		// request.
		owner.progressDialog.dismiss();
		if (msg.what == 1) {
			Intent intent = new Intent(owner, UISubjectCenter.class);
			intent.putExtra("orderInfo", owner.orderInfo);
			owner.startActivity(intent);
		} else if (msg.what == -1) {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		} else {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		}
	}
}
