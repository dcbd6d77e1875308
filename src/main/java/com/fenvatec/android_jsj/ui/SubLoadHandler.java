/*
 * Handles the loaded price list on UINewKsbaoSub. On code 1 it stores the list, picks the entry
 * for the chosen day type, copies its price and day count into the order, marks it as an online
 * top-up and requests the custom title. Code -4 shows an AppException; any other code shows its
 * message as a toast. The progress dialog is cancelled after every message if it is showing.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;
import java.util.Map;

class SubLoadHandler extends Handler {
	final UINewKsbaoSub owner;
	
	SubLoadHandler(UINewKsbaoSub sub){
		super();
		owner = sub;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1)
		{
			owner.orderList = (List<Map<String, Object>>) msg.obj;
			// dayType is a 1-based numeric string: "2" selects index 1. A non-numeric value or one
			// past the list size throws here.
			Map<String, Object> temp_order = owner.orderList.get(Integer.parseInt(owner.dayType) - 1);
			String order_complete_daily_pay = (String) temp_order.get("CompletedailyPay");
			String order_complete_money = (String) temp_order.get("Completemoney");
			String order_complete_day = (String) temp_order.get("Completeday");
			String order_complete_time = (String) temp_order.get("Completetime");
			owner.order.setAmountText(order_complete_money);
			owner.order.setDays(order_complete_day);
			// Amount 0 is the flag that later makes PayResultHandler call finishOnlinePay.
			owner.order.setAmount(0);//在线充值方式
			// Runs after the order fields are set, so the title can use them.
			owner.requestCustomTitle();
		}
		else if(msg.what == -4)
		{
			AppException error = (AppException) msg.obj;
			error.showError(owner.getContext());
		}
		else
		{
			CommonUtils.showToast(owner.getContext(),(String) msg.obj);
		}
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
	}
}
