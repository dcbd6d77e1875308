// Stand-in for the Tencent WeChat SDK: the sign-in (authorization) request and its response.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		/** Authorization code handed to the app on success. */
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
