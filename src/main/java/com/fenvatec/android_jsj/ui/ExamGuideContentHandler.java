/*
 * Posting any message to this handler makes the exam-guide content page shorten its title to a
 * single line.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 考试指南内容侦听器
 * 
 */
class ExamGuideContentHandler extends Handler {
	/**
	 * The activity whose title is trimmed when a message arrives.
	 */
	final UIExamGuideContent content;

	ExamGuideContentHandler(UIExamGuideContent content) {
		this.content = content;
	}

	/**
	 * msg.what and the payload are ignored, so every message has the same effect.
	 */
	@Override
	public void handleMessage(Message msg) {
		// 截掉过多的字
		content.setSingleLineTitle();
	}
}
