/*
 * Receives the order-creation result and always dismisses the progress dialog first. For what 1,
 * msg.obj becomes the order number and UIPayInfo opens. For -1, a rate-limit toast is shown. Any
 * other value shows msg.obj as toast text.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.common.CommonUtils;

class PayResultHandler2 extends Handler {
	final UISelectPayMoney money;
	private final AlipayOrder order;
	PayResultHandler2(UISelectPayMoney money, AlipayOrder order) {
		this.money = money;
		this.order = order;
	}

	@Override
	public void handleMessage(Message msg) {
		money.progressDialog.dismiss();

		if (msg.what == 1) {
			order.setOrderNo(msg.obj.toString());
			// The screen's own launching intent is reused, so its existing extras go on to
			// UIPayInfo together with orderInfo.
			Intent intent = money.getIntent();
			intent.setClass(money, UIPayInfo.class);
			intent.putExtra("orderInfo", order);
			money.startActivity(intent);
		} else if(msg.what ==-1){
			CommonUtils.showToast(money, "操作过于频繁，请您稍后再试。");
		}else {
			CommonUtils.showToast(money.getContext(), (String)msg.obj);
		}
	}
}
