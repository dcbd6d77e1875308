/*
 * Handles the profile-update response. It reads "status" and "msg" fields instead of the "Message"
 * field the other handlers read, and replies 1 when status is "200" and -1 otherwise. In both
 * cases obj holds the server's msg text.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	private final Handler replyHandler;

	ResetPasswordHandler(AccountController controller, Handler replyHandler) {
		this.controller = controller;
		this.replyHandler = replyHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMsg(content);
		// This handler does not check for makeMsg's -2: the body is always parsed, and makeMsg
		// supplies only the base message.
		try {
			JSONObject object =  new JSONObject(content);
			String status = object.getString("status");
			// Status is compared as a string; JSONObject.getString also turns a numeric 200 into
			// "200".
			if(status.equals("200")){
				msg.what = 1;
				msg.obj = object.getString("msg");
			}else{
				msg.what = -1;
				msg.obj = object.getString("msg");
			}
		} catch (JSONException e) {
			replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
			return;
		}
		replyHandler.sendMessage(msg);
		
	}

	@Override
	public void onFailure(Throwable error) {
		replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpException(error)));
	}

}
