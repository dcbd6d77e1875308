/*
 * Handles the result of confirming a payment on UIPayInfo. Success copies the returned text into
 * the order description and opens UIPaySuccess with the order; failure codes show the message as a
 * toast.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;

class PaySuccessHandler extends Handler {
	final UIPayInfo owner;

	PaySuccessHandler(UIPayInfo payInfo) {
		super();
		owner = payInfo;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before any branch, so every result closes the progress dialog.
		owner.progressDialog.dismiss();
		if (msg.what == 1) {
			// Set before putExtra so the order passed to UIPaySuccess already carries the
			// description.
			owner.orderInfo.setDescription(msg.obj.toString());
			Intent intent = new Intent(owner, UIPaySuccess.class);
			intent.putExtra("orderInfo", owner.orderInfo);
			owner.startActivity(intent);

		} else if (msg.what == -1) {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		} else {
			CommonUtils.showToast(owner.getContext(), (String) msg.obj);
		}
	}
}
