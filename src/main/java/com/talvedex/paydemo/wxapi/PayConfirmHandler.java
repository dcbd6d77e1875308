/*
 * Handles the payment confirmation result for WXPayEntryActivity. When what is 1, it copies the
 * msg.obj text into the shared static order's description and opens UIPaySuccess with that order.
 * For any other what, msg.obj must be a String, which it shows as a toast.
 */
package com.talvedex.paydemo.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.UIPaySuccess;

class PayConfirmHandler extends Handler{
	final WXPayEntryActivity activity;

	PayConfirmHandler(WXPayEntryActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			WXPayEntryActivity.orderInfo.setDescription(msg.obj.toString());
			Intent intent = new Intent(this.activity, UIPaySuccess.class);
			intent.putExtra("orderInfo", WXPayEntryActivity.orderInfo);
			this.activity.startActivity(intent);
		} else if (msg.what == -1) {
			CommonUtils.showToast(this.activity.getContext(), (String) msg.obj);
		} else {
			CommonUtils.showToast(this.activity.getContext(), (String) msg.obj);
		}
	}
}
