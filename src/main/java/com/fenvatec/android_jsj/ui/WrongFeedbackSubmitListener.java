/*
 * Submits the feedback typed on the screen. Blank text is refused only when the "other" option is
 * checked, and text containing "/" is always refused. Otherwise a submitting dialog is kept on the
 * screen, and the service sends the built text with a "model,SDK,release" device string, replying
 * to the screen's handler.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Build;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;

class WrongFeedbackSubmitListener implements View.OnClickListener {
    final UIWrongFeedback feedback;

    WrongFeedbackSubmitListener(UIWrongFeedback uIWrongFeedback) {
        this.feedback = uIWrongFeedback;
    }

    @Override
    public void onClick(View v) {
        String edit = feedback.proposeEdit.getText().toString();
        if (feedback.otherRadio.isChecked() && edit.trim().equals("")) {
            CommonUtils.showToast(feedback.getApplicationContext(), "反馈内容不能为空");
        } else if (edit.trim().contains("/")) {
            CommonUtils.showToast(feedback.getApplicationContext(), "非法字符");
        } else {
            String content = feedback.buildFeedbackText();
            feedback.progressDialog = CommonUtils.showSubmittingDialog(feedback, null);
            String mobileType = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
            feedback.feedbackService.submitAnswer(1, content, feedback.otherType, mobileType, feedback.handler);
        }
    }
}
