/*
 * Sends a password change as a GET whose URL template receives the old and new password, and logs
 * only a fixed message.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class PasswordApi extends AsyncRequest {

	private static final long serialVersionUID22 = 2033059402881510987L;
	
	private static final String TAG = SubjectRequester.class.getName();
	
	public void changePassword(String oldPWD, String newPWD, AsyncHttpResponseHandler handler) {
		// The old and new passwords fill the template in that order.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_change_password, oldPWD, newPWD);
		// 地址中含有密码，不写入日志
		Log.i(TAG, "request: change password");
		get(url, handler);
	}

}
