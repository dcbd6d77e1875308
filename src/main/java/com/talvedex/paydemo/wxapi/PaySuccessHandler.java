/*
 * Receives the payment result for WXPayEntryActivity. When what is 1, it opens UIPaySuccess
 * carrying the shared static order unchanged. For any other what, msg.obj must be a String, which
 * it shows as a toast.
 */
package com.talvedex.paydemo.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.ui.UIPaySuccess;

class PaySuccessHandler extends Handler {
	final WXPayEntryActivity activity;

	PaySuccessHandler(WXPayEntryActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Intent intent4 = new Intent(activity, UIPaySuccess.class);
			intent4.putExtra("orderInfo", WXPayEntryActivity.orderInfo);
			activity.startActivity(intent4);
		} else if (msg.what == -1) {
			CommonUtils.showToast(this.activity.getContext(), (String) msg.obj);
		} else {
			CommonUtils.showToast(this.activity.getContext(), (String) msg.obj);
		}
	}
}
