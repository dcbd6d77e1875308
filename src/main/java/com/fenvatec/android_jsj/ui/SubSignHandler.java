/*
 * Handles the signing result for a WeChat payment request on UINewKsbaoSub.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SubSignHandler extends Handler {
	final UINewKsbaoSub owner;
	
	SubSignHandler(UINewKsbaoSub sub){
		super();
		owner = sub;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1)
		{
			String sign = msg.obj.toString();
			// The signature must be set on payReq before sendReq, or the request goes out
			// unsigned.
			owner.payReq.sign  = sign;
			owner.wxApi.sendReq(owner.payReq);
		}
		else
		{
			// Any code other than 1 only shows a failure toast; no request is sent.
			Toast.makeText(owner.getApplicationContext(), "获取appSign失败！", Toast.LENGTH_SHORT).show();
		}
		
    }
}
