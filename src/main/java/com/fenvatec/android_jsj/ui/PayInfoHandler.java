/*
 * Handles the order-preparation result on UIPayInfo. On success it starts the payment path picked
 * by the mobilePay and wxPay flags: app payment, the UIWapPay screen under request code 10000, or
 * WeChat payment after caching the order. Code -1 shows the message in an alert dialog; any other
 * code shows it as a toast. The progress dialog is dismissed first for every message.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.AppContext;

class PayInfoHandler extends Handler {
	final UIPayInfo owner;

	PayInfoHandler(UIPayInfo payInfo) {
		super();
		owner = payInfo;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		if (msg.what == 1) {
			owner.progressDialog.dismiss();

			// The three conditions are disjoint, so at most one payment path starts; the both-true
			// pair runs none of them.
			if (owner.mobilePay && !owner.wxPay) {
				// 支付宝APP支付
				owner.startMobilePay();
			}
			if (!owner.mobilePay && !owner.wxPay) {
				// 支付宝wap支付
				Intent intent = new Intent(owner, UIWapPay.class);
				intent.putExtra("orderInfo", owner.orderInfo);
				owner.startActivityForResult(intent, 10000);
			}

			if (!owner.mobilePay && owner.wxPay) {
				// 微信支付
				AppContext.getInstance().putCache("orderInfo", owner.orderInfo, false);
				owner.startWxPay();
			}

		} else if (msg.what == -1) {
			CommonUtils.showAlertDialog((Activity) owner, (String) msg.obj,
					(DialogInterface.OnClickListener) null);
		} else {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		}
	}
}
