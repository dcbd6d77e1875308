/*
 * A Handler that keeps a reference to the payment entry activity it serves.
 */
package com.talvedex.paydemo.wxapi;

import android.os.Handler;

/**
 * 微信支付结果界面的 Handler
 */
class PayResultHandler extends Handler {
	final WXPayEntryActivity activity;

	PayResultHandler(WXPayEntryActivity a) {
		activity = a;
	}
}
