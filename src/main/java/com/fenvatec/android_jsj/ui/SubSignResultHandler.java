/*
 * Handles the signature for a prepay order on UINewKsbaoSub. On success it stores the signature,
 * appends it to the payment parameters, builds the XML body and starts PrepayTask; otherwise it
 * shows a failure toast.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import org.apache.http.message.BasicNameValuePair;

class SubSignResultHandler extends Handler {

	final UINewKsbaoSub owner;

	SubSignResultHandler(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		if (msg.what == 1) {
			owner.remark = msg.obj.toString();
			// Added before toXmlString so the sign field is part of the body.
			owner.payParams.add(new BasicNameValuePair("sign", owner.remark));
			String pack = owner.toXmlString(owner.payParams);

			try {
				// Bytes from the platform default charset are read as ISO-8859-1, which maps each
				// byte to one char, so encoding the string as ISO-8859-1 returns those same bytes.
				owner.requestBody = new String(pack.toString().getBytes(),
						"ISO8859-1");
				owner.new PrepayTask().execute();

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		} else {
			Toast.makeText(owner.getApplicationContext(), "获取预支付订单的sign失败!",
					Toast.LENGTH_SHORT).show();
		}

	}
}
