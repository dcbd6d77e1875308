/*
 * When run, posts message 200 to the pager's handler; PagerClickListener schedules it 300 ms after
 * handling the answer-sheet button.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Message;

 class DelayedExamStartRunnable implements Runnable {
	
	final PagerClickListener clickListener;

	 DelayedExamStartRunnable(PagerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.pager.handler.sendMessage(Message
				.obtain(clickListener.pager.handler, 200));
	}

}
