/*
 * Receives result messages for the activation screen and keeps the UIActivation it was built with;
 * it tells apart codes 1, -1 and -4, and on -4 reads an AppException from msg.obj.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;

 class ActivationHandler extends Handler {
	private final UIActivation activation;

	 ActivationHandler(UIActivation activation) {
		this.activation = activation;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1){
		
		} else if (msg.what == -1) {
			
		} else if (msg.what == -4) {
			AppException error = (AppException) msg.obj;
		}
	}
}
