// Stand-in for the Tencent WeChat SDK: base of the responses WeChat hands back to the app.
// The stand-in delivers one only from an intent a test starts; the type and codes are those the app's handlers test.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** Result codes the app's handlers switch on. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -1;
		int ERR_AUTH_DENIED = -2;
	}

	public int errCode;

	/** Kind of response: 1 sign-in (SendAuth), 5 payment, as the app's handlers read it. */
	public abstract int getType();
}
