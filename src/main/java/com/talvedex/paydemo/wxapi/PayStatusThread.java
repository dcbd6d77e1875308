/*
 * Background thread that runs requestPay with its own Looper.
 */
package com.talvedex.paydemo.wxapi;

import android.os.Looper;

/**
 * 在线充值的微信支付成功后查询订单状态。查询的回调 Handler 在本线程创建，所以本线程要有 Looper
 */
class PayStatusThread extends Thread {
	final WXPayEntryActivity activity;

	PayStatusThread(WXPayEntryActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// Prepared first so handlers created in requestPay bind to this thread; loop then delivers
		// their messages.
		Looper.prepare();
		activity.requestPay();
		Looper.loop();
	}
}
