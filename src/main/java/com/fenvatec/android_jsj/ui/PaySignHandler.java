/*
 * Receives the signature for a prepay order and first hides the progress dialog if it is showing.
 * On code 1 it stores the sign, appends it to the order params, serializes them to XML as the
 * request body and starts PrepayTask. Otherwise it shows a failure toast.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import org.apache.http.message.BasicNameValuePair;

class PaySignHandler extends Handler {
	
	final UIPayInfo payInfo;
	
	PaySignHandler(UIPayInfo payInfo) {
		this.payInfo = payInfo;
	}
	
	public void handleMessage(Message msg) {
		if (payInfo.progressDialog != null && payInfo.progressDialog.isShowing()) {
			payInfo.progressDialog.dismiss();
		}
		if(msg.what==1){
			payInfo.sign = msg.obj.toString();
			// The sign parameter is appended after all the params already in the list.
			payInfo.params.add(new BasicNameValuePair( "sign", payInfo.sign));
			String entity = UINewKsbaoSub.toXmlString(payInfo.params);
			try {
				// The XML is encoded with the default charset, and those bytes are read back as
				// ISO-8859-1, one char per byte, so the body keeps the raw byte values.
				payInfo.requestBody = new String(entity.toString().getBytes(),"ISO8859-1");
				payInfo.new PrepayTask().execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else
			Toast.makeText(payInfo.getApplicationContext(),"获取预支付订单的sign失败!",Toast.LENGTH_SHORT)
					.show();
	}
}
