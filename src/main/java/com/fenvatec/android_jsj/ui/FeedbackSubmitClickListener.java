/*
 * Submits the text typed on the feedback screen. It shows a submitting dialog first, then sends
 * the content and the device brand to feedbackService. The reply goes to feedback.handler.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Build;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 发表意见反馈按钮侦听器
 * 
 */
class FeedbackSubmitClickListener implements View.OnClickListener {
	final UIFeedback feedback;

	FeedbackSubmitClickListener(UIFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
        feedback.progressDialog = CommonUtils
                .showSubmittingDialog(feedback, null);
        String phoneType = Build.BRAND;
        // Appending "" turns the Editable into a String.
        String content = feedback.feedbackEdit.getText() + "";
        feedback.feedbackService.submitAnswer(0, content, "", phoneType,
                feedback.handler);
	}
}
