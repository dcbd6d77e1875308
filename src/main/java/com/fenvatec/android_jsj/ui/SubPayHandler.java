/*
 * Handles order creation on UINewKsbaoSub. Success stores the returned order number and opens
 * UIPayInfo with the order; code -1 shows a too-frequent-request toast and other codes show the
 * message.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.AlipayOrder;
import com.fenvatec.android_jsj.common.CommonUtils;

class SubPayHandler extends Handler {
	final UINewKsbaoSub owner;
	/**
	 * Order passed in by the creator; it receives the new order number.
	 */
	private final AlipayOrder order;
	SubPayHandler(UINewKsbaoSub sub,AlipayOrder order1){
		super();
		owner = sub;
		order = order1;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		
		if(msg.what == 1)
		{
			order.setOrderNo(msg.obj.toString());
			// Reuses the activity's own intent and retargets it, so every extra it already carries
			// goes along to UIPayInfo.
			Intent intent = owner.getIntent();
			intent.setClass(owner, UIPayInfo.class);
			intent.putExtra("orderInfo", order);
			owner.startActivity(intent);
			
		}
		else if(msg.what == -1)
		{
			CommonUtils.showToast(owner, "操作过于频繁，请您稍后再试。");
		}
    	else
		{
			CommonUtils.showToast(owner.getContext(),(String)msg.obj);
		}
		
	}
	
}
