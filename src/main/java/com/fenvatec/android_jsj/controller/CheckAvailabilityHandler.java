/*
 * Turns an availability-check response into one Message for the caller. arg1 is 1 when the
 * server's "Body" is true and -1 otherwise, obj holds the server "Message", and what names the
 * checked field. Parse and HTTP errors are sent as error messages instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CheckAvailabilityHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	private final Handler replyHandler;
	private final String checkType;

	CheckAvailabilityHandler(AccountController controller, Handler replyHandler, String checkType) {
		this.controller = controller;
		this.replyHandler = replyHandler;
		this.checkType = checkType;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMsg(content);
		// A -2 from makeMsg marks an error reply: it keeps makeMsg's obj and is reported as
		// unavailable.
		if (msg.what != -2) {
			try {
				JSONObject json = new JSONObject(content);
				msg.obj = json.getString("Message");
				// getBoolean throws on a missing or non-boolean Body, which sends the JSON error
				// below instead.
				msg.arg1 = (json.getBoolean("Body") ? 1 : -1);
			} catch (JSONException e) {
				replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
				return;
			}
		} else {
			msg.arg1 = -1;
		}
		// For the three known keys this replaces what even on a -2 reply, so such errors reach the
		// caller only as arg1 -1.
		if (checkType.equals("email")){
			msg.what = AccountController.MSG_CHECK_EMAIL;
		}else if(checkType.equals("tel")){
			msg.what = AccountController.MSG_CHECK_TEL;
		}else if(checkType.equals("username")){
			msg.what = AccountController.MSG_CHECK_USERNAME;
		}	
		replyHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error) {
		replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpException(error)));
	}

}
