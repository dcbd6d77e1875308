/*
 * Runs the crash error dialog on a separate thread with its own message loop.
 */
package com.fenvatec.android_jsj;

import android.content.Context;
import android.os.Looper;

import com.fenvatec.android_jsj.common.CommonUtils;

class ErrorReportThread extends Thread {
	final AppException exception;
	private final Context context;
	private final String message;
	private final Throwable throwable;

	ErrorReportThread(AppException appException, Context context, String message, Throwable throwable) {
		this.exception = appException;
		this.context = context;
		this.message = message;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// Prepares a Looper, which UI helpers that create Handlers on this thread need; loop then
		// blocks until it is quit.
		Looper.prepare();
		CommonUtils.showErrorDialog(context, message, throwable);
		Looper.loop();
	}
}
