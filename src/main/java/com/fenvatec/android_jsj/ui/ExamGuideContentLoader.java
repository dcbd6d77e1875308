/*
 * Runnable that only sends an empty message with what 0 to the screen's messageHandler, so the
 * resulting work runs on that handler's thread.
 */
package com.fenvatec.android_jsj.ui;

/**
 * 考试指南内容页的后台任务：通知 messageHandler 截短标题
 */
class ExamGuideContentLoader implements Runnable {
	final UIExamGuideContent content;

	ExamGuideContentLoader(UIExamGuideContent content) {
		this.content = content;
	}

	@Override
	public void run() {
		content.messageHandler.sendEmptyMessage(0);
	}
}
