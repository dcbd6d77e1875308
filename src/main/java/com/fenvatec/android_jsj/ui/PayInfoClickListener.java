/*
 * Click handler for the payment screen. The three payment rows act as radio buttons: each click
 * checks its own box, clears the other two, and sets the two flags mobilePay and wxPay, whose pair
 * encodes the choice read later by PayInfoHandler. The pay-now button prepares the order and logs
 * an analytics event describing the purchase.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.util.Analytics;

import java.util.HashMap;

class PayInfoClickListener implements View.OnClickListener {
	final UIPayInfo owner;

	PayInfoClickListener(UIPayInfo payInfo) {
		super();
		owner = payInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// App payment: mobilePay true, wxPay false.
		case R.id.payInfo_rltMobilePay:
			owner.mobilePayView
					.setBackgroundResource(R.drawable.checkbox_checked);
			owner.wapPayView.setBackgroundResource(R.drawable.checkbox_normal);
			owner.wxPayView.setBackgroundResource(R.drawable.checkbox_normal);

			owner.mobilePay = true;
			owner.wxPay = false;
			break;
		// Web payment is the state with both flags false.
		case R.id.payInfo_rltWapPay:
			owner.mobilePayView.setBackgroundResource(R.drawable.checkbox_normal);
			owner.wapPayView.setBackgroundResource(R.drawable.checkbox_checked);
			owner.wxPayView.setBackgroundResource(R.drawable.checkbox_normal);
			owner.mobilePay = false;
			owner.wxPay = false;
			break;
		// WeChat payment: mobilePay false, wxPay true; no click here sets both flags true.
		case R.id.payInfo_rlWxPay:
			owner.mobilePayView.setBackgroundResource(R.drawable.checkbox_normal);
			owner.wapPayView.setBackgroundResource(R.drawable.checkbox_normal);
			owner.wxPayView.setBackgroundResource(R.drawable.checkbox_checked);
			owner.mobilePay = false;
			owner.wxPay = true;
			break;
		case R.id.payInfo_btnPayNow:
			// prepareOrder runs before the event is built; the event then reads the subject from
			// the session and the days, price text and amount from orderInfo.
			owner.prepareOrder();
			ExamSection subject = owner.getContext().getSession()
					.getSubject();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("科目", subject.getTitle());
			map.put("科目英文", subject.getCode());
			map.put("购买时长", owner.orderInfo.getDays() + "天");
			map.put("价格", owner.orderInfo.getAmountText());
			// Amount works as a mode flag here: 0 logs online top-up, any other value logs
			// purchase by top-up code.
			map.put("购买方式", owner.orderInfo.getAmount() == 0 ? "在线充值" : "充值码购买");
			Analytics.onEvent(owner, "ActivationPay", map);
			break;
		}
	}
}
