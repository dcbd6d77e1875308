/*
 * Turns the login response into a Message for the caller and updates the shared session to match.
 * On success it fills the UserInfo from the response body, marks the session logged in and writes
 * it to the disk cache. On an error reply it logs out locally and drops the saved password. On an
 * HTTP failure it clears the session user.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.util.DiskCache;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenvatec.ksbao.service.http.HttpFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	private final UserInfo user;

	private final Handler replyHandler;

	LoginHandler(AccountController controller, UserInfo user, Handler replyHandler) {
		this.controller = controller;
		this.user = user;
		this.replyHandler = replyHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i(AccountController.TAG, "登录成功, Cookie: " + HttpFactory.getCookie());

		Message msg = controller.makeMsg(content);
		if (msg.what != -2) {
			try {
				JSONObject json = new JSONObject(content);
				String message = json.getString("Message");
				// A 201 code from makeMsg is turned into an error reply (-2) that carries the
				// server text, and the session is left untouched.
				if (msg.what == 201) {
					msg.what = -2;
					msg.obj = message;
				} else {
				// Body must contain ID and UserName; a missing one throws before any session
				// change and the caller gets a JSON error message.
				user.setUserId(json.getJSONObject("Body").getString("ID"));
				user.setUserName(json.getJSONObject("Body").getString("UserName"));

				msg.what = 1;
				msg.obj = user;
				// Cache is cleared before the new user is stored. The session is then written to
				// the "session" disk entry that logout removes.
				controller.getAppContext().clearCache(false);
				controller.getAppContext().getSession().setUser(user);
				controller.getAppContext().getSession().setLoggedIn(true);
				DiskCache.put(controller.getAppContext(), "session", controller.getAppContext().getSession(), true, Integer.MAX_VALUE);
				}
			} catch (JSONException e) {
				replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		} else {
			// On an error reply the session is marked logged out and the stored "password" config
			// is removed.
			controller.getAppContext().getSession().setLoggedIn(false);
			controller.getAppContext().removeConfig(new String[]{"password"});
		}
		replyHandler.sendMessage(msg);
		Log.i(AccountController.TAG, "Login: " + content);
	}

	@Override
	public void onFailure(Throwable error, String content) {

		// Only the user is cleared; the logged-in flag is left as it was.
		controller.getAppContext().getSession().setUser(null);
		replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpException(error)));

	}

}
