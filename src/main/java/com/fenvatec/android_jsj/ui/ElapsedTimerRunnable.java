/*
 * Counts elapsed exam seconds and, on each run, posts the formatted mm:ss text to the pager's
 * handler as a message with what 100.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Message;

/**
 * 经过时间计时任务
 * <p>每次执行时已用时间加一秒，并发送消息更新已用时间显示</p>
 */
class ElapsedTimerRunnable implements Runnable {

	/** 外部类引用 */
	final UITestPager pager;
	/** 已经过的时间（秒） */
	long elapsedSeconds;

	/**
	 * 构造方法
	 * @param outer UITestPager实例
	 */
	ElapsedTimerRunnable(UITestPager outer) {
		this.pager = outer;
		this.elapsedSeconds = 0L;
	}

	/**
	 * 执行计时任务
	 * <p>递增已用时间并发送消息更新UI</p>
	 */
	@Override
	public void run() {
		// The count goes up before formatting, so the first run shows 00:01, and at 125 seconds
		// the text is 02:05.
		this.elapsedSeconds += 1L;
		String minutes = String.valueOf((int) (this.elapsedSeconds / 60L));
		String seconds = String.valueOf((int) (this.elapsedSeconds % 60L));
		String timeText = padZero(minutes) + ":" + padZero(seconds);
		Message msg = Message.obtain();
		msg.what = 100;
		msg.obj = timeText;
		pager.handler.sendMessage(msg);
	}

	/**
	 * 补零方法
	 * @param num 数字字符串
	 * @return 补零后的字符串
	 */
	public String padZero(String num) {
		// Only single-digit strings are padded, so a minute count of 100 stays "100".
		return num.length() == 1 ? ("0" + num) : num;
	}
}
