/*
 * Activity that receives WeChat SDK callbacks through IWXAPIEventHandler. onCreate and onNewIntent
 * hand the delivering intent to the SDK, which reports the outcome to onResp. onResp shows a toast
 * chosen from the error code, forwards the code of a successful authorization to WXLoginHandler,
 * and finishes. WXLoginHandler then opens the next screen with that code.
 */
package com.talvedex.paydemo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.NoticePresenter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private NoticePresenter dataLoader;
	private IWXAPI wxApi;
	private String authCode = "";
	Handler loginHandler = new WXLoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Toast.makeText(getApplicationContext(), "onNewIntent", Toast.LENGTH_SHORT).show();
		
		// Replaced so that later getIntent calls see the new intent rather than the launching one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Example: ERR_OK shows the success text, cancel and denial each have their own text, and
		// any other code shows the unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success_WXLogin;
			// 1: 授权登录的回调
			if (resp.getType() == 1) {
				// Only authorization responses carry a code. The message is queued and handled
				// later on the handler's looper, not within this call.
				authCode = ((SendAuth.Resp)resp).code;
				Message loginMsg = new Message();
				loginMsg.what = 1;
				loginMsg.obj = authCode;
				loginHandler.sendMessage(loginMsg);
				
			}
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
		finish();
	}
}
