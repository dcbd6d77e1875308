// Stand-in for the Tencent WeChat SDK: WeChat is not installed here unless a test's own call says
// so, so the app's own "not installed" branch runs, no request (sign-in or payment) is sent and no
// response arrives; a payment response is handed on only from an intent a test starts as WeChat would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String TAG = "WXAPI(stand-in)";

	/** API level reported by every handle; 0 = not installed. Set only by a test's own call. */
	private static int supportApi = 0;

	private WXAPIFactory() {
	}

	/**
	 * Test-only: the API level the handles report from now on (0 = not installed, the default);
	 * with a level above 0, sendReq reports the request as sent. Nothing in the app calls it.
	 */
	public static void setSupportApiForTest(int apiLevel) {
		supportApi = apiLevel;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		Log.i(TAG, "createWXAPI appId=" + appId + " checkSignature=" + checkSignature);
		return new LocalWXAPI();
	}

	private static class LocalWXAPI implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			Log.i(TAG, "registerApp " + appId);
			return supportApi > 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			return supportApi;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			boolean sent = supportApi > 0;
			Log.i(TAG, "sendReq " + req.getClass().getName() + (sent ? " (sent)" : " (not installed, nothing sent)"));
			return sent;
		}

		/**
		 * Hands on the payment response WeChat puts in the intent it starts the app's screen with
		 * (extras "_wxapi_command_type" 5 and "_wxapi_baseresp_errcode"), as the SDK does. Only
		 * with WeChat installed by a test's call; otherwise, and for any other intent, nothing.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (supportApi <= 0 || intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5) {
				Log.i(TAG, "handleIntent " + intent + ": no response");
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
			handler.onResp(resp);
			return true;
		}
	}
}
