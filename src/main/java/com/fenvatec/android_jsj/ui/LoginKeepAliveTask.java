/*
 * Scheduled task that sends message code 1 to the login screen's handler. LoginResultHandler
 * schedules it after a successful login to trigger a repeat login.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Message;

class LoginKeepAliveTask implements Runnable {
	final LoginResultHandler resultHandler;

	LoginKeepAliveTask(LoginResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		Message message = resultHandler.login.handler
				.obtainMessage(1);
		resultHandler.login.handler.sendMessage(message);
	}
}
