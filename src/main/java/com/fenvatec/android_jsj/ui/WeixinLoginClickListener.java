/*
 * Sends one WeChat authorization request per click through the activity's shared wxApi.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 微信登录按钮：向微信发送授权请求，结果由 WXEntryActivity 接收
 */
class WeixinLoginClickListener implements View.OnClickListener {
	final UIWeixinLogin weixinLogin;

	WeixinLoginClickListener(UIWeixinLogin weixinLogin) {
		this.weixinLogin = weixinLogin;
	}

	@Override
	public void onClick(View v) {
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for the user's profile; the fixed state string is returned with the
		// reply.
		req.scope = "snsapi_userinfo";
		req.state = "carjob_wx_login";
		weixinLogin.wxApi.sendReq(req);
	}
}
