/*
 * Turns a queued authorization code into navigation, whatever the message's what value. It puts
 * msg.obj as "code" in a Bundle stored under the extra "weixinDataBundle", starts UINewKsbaoSub
 * and finishes WXEntryActivity.
 */
package com.talvedex.paydemo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.ui.UINewKsbaoSub;

class WXLoginHandler extends Handler {
	final WXEntryActivity activity;

	WXLoginHandler(WXEntryActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		String authCode = (String) msg.obj;
		
		Intent intent = new Intent();
		intent.setClass(activity, UINewKsbaoSub.class);
		Bundle bundle = new Bundle();
		
		bundle.putString("code", authCode);
		intent.putExtra("weixinDataBundle", bundle);
		activity.startActivity(intent);
		activity.finish();
	}
}
