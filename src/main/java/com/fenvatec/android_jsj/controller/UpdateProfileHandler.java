/*
 * Handles the registration response for AccountController.register. Any reply that makeMsg does
 * not mark -2 becomes what 1 and keeps makeMsg's obj. HTTP failures pass the raw Throwable to
 * makeErrorMsg, not an AppException.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

class UpdateProfileHandler extends AsyncHttpResponseHandler {

	final AccountController controller;

	private final Handler replyHandler;

	UpdateProfileHandler(AccountController controller, Handler replyHandler) {
		this.controller = controller;
		this.replyHandler = replyHandler;
	}

	// ================================================================================
	// 实现
	// ================================================================================

	@Override
	public void onSuccess(int statusCode, String content) {
		Message msg = controller.makeMsg(content);

		if (msg.what != -2) 
		{
			// The body is not parsed; success is decided by makeMsg's result alone.
			msg.what = 1;
		}
		replyHandler.sendMessage(msg);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		replyHandler.sendMessage(controller.makeErrorMsg(error));
	}

}
