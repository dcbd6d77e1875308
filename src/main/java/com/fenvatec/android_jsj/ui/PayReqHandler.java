/*
 * Receives the app signature for a WeChat pay request. On code 1 it sets the signature as the
 * request's sign and sends the request through the screen's wxApi. Any other code shows a failure
 * toast.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;

class PayReqHandler extends Handler {
	
	final UIPayInfo payInfo;
	private final PayReq payReq;
	
	PayReqHandler(UIPayInfo payInfo, PayReq payReq){
		this.payInfo = payInfo;
		this.payReq = payReq;
	}
	
	public void handleMessage(Message msg) {
		if(msg.what==1){
			String appSign = msg.obj.toString();
			payReq.sign = appSign;
			payInfo.wxApi.sendReq(payReq);
		}else
			Toast.makeText(payInfo.getApplicationContext(),"获取appSign失败！",Toast.LENGTH_SHORT)
					.show();
	}
};
