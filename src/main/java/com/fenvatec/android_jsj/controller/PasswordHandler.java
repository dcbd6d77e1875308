/*
 * Handles the reply to the password email request. A non-error reply is sent with what 1 and the
 * server's "Message" text. An error reply logs the session out and drops the saved password, as
 * LoginHandler does.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	private final Handler replyHandler;

	PasswordHandler(AccountController controller, Handler replyHandler) {
		this.controller = controller;
		this.replyHandler = replyHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Message msg = controller.makeMsg(content);
		if (msg.what != -2) {
			try {
				JSONObject json = new JSONObject(content);
				// Any parsable body that has a Message field counts as success; makeMsg's code is
				// replaced by 1.
				msg.what = 1;
				msg.obj = json.getString("Message");
			} catch (JSONException e) {
				replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		} else {
			// An error reply clears login state and the stored "password" config before the -2
			// message is forwarded.
			controller.getAppContext().getSession().setLoggedIn(false);
			controller.getAppContext().removeConfig(new String[]{"password"});
		}
		replyHandler.sendMessage(msg);
		Log.i(AccountController.TAG, "Login: " + content);
	}

	@Override
	public void onFailure(Throwable error, String content) {

		// An HTTP failure clears the session user and sends an error message built from the
		// exception.
		controller.getAppContext().getSession().setUser(null);
		replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpException(error)));

	}

}
