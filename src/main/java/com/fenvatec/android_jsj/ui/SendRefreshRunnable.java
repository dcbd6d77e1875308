/*
 * When run, sends message 1 to the subject center's messageHandler, reached through the
 * SubjectCenterLoginHandler it was built with.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Message;

 class SendRefreshRunnable implements Runnable {
	private final SubjectCenterLoginHandler mOwner;
	 SendRefreshRunnable(SubjectCenterLoginHandler owner){
		 mOwner = owner;
	 }
	@Override
	public void run() {
		Message msg = mOwner.center.messageHandler.obtainMessage(1);
		mOwner.center.messageHandler.sendMessage(msg);
		
	}

}
