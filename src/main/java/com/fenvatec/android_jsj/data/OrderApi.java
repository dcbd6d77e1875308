/*
 * Requests the order list by appending the stored username config value directly to the get_order
 * string, with no separator.
 */
package com.fenvatec.android_jsj.data;

import com.fenvatec.android_jsj.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class OrderApi extends AsyncRequest {
	
	private static final long serialVersionUID17 = 2214971722964846983L;

	public void getOrders(AsyncHttpResponseHandler handler) {
		String url = getAppContext().getString(R.string.get_order) + getAppContext().getConfigValue("username");
		get(url, handler);
	}

}
