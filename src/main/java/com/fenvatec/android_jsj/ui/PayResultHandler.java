/*
 * Handles payment outcomes posted to UIPayInfo. Code 1 carries the raw payment result string,
 * which PayResult splits into status and result. Status "9000" finishes the order, choosing online
 * or code payment by the order's amount flag; "8000" shows a confirming toast and a new progress
 * dialog; any other status shows a failure toast and the raw string. Code 2 shows a check result;
 * other codes are ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.PayResult;

class PayResultHandler extends Handler {
	final UIPayInfo owner;

	PayResultHandler(UIPayInfo payInfo) {
		super();
		owner = payInfo;
	}

	@SuppressWarnings("unused")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			String resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			if (TextUtils.equals(resultStatus, "9000")) {
				// Amount 0 and 1 select the finish routine, matching the flag set in
				// SubLoadHandler and logged by PayInfoClickListener; any other value only shows a
				// toast.
				if (owner.orderInfo.getAmount() == 0) {
					owner.finishOnlinePay();
				} else if (owner.orderInfo.getAmount() == 1) {
					// 直接验证充值码
					owner.finishCodePay();
				} else {
					CommonUtils.showToast(owner, "不能识别支付方式");
				}
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(owner, "支付结果确认中", Toast.LENGTH_SHORT).show();
				// The new dialog replaces owner.progressDialog, so the next handler that dismisses
				// it closes this one.
				owner.progressDialog = CommonUtils.showProgressDialog(
						(Activity) owner, "正在支付……", (DialogInterface.OnCancelListener) null);
			} else {
				Toast.makeText(owner, "支付失败", Toast.LENGTH_SHORT).show();
				CommonUtils.showToast(owner.getContext(),
						(String) msg.obj.toString());
			}

			break;
		}
		case 2: {
			Toast.makeText(owner, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
