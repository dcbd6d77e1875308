// Stand-in for the Tencent WeChat SDK: the payment response WeChat hands back to the app's
// WXPayEntryActivity (delivered by the stand-in only when a test installed WeChat and sent one).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
