/*
 * Receives the result of preparing an exam paper for the subject center. On message 1 it opens
 * UITestPager with the paper passed as the "examPaper" extra; -4 and -2 report errors.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.CommonUtils;

class ExamPaperHandler extends Handler {

    final UISubjectCenter center;

    private final ExamPaper examPaper;

    ExamPaperHandler(UISubjectCenter center, ExamPaper examPaper) {
        this.center = center;
        this.examPaper = examPaper;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Intent intent = new Intent();
            intent.putExtra("examPaper", examPaper);
            intent.setClass(center, UITestPager.class);
            center.startActivity(intent);
        } else if (msg.what == -4) {
            ((AppException) msg.obj).showError(center.getContext());
        } else if (msg.what == -2) {
            CommonUtils.showToast(center.getContext(), msg.obj.toString());
        }
        // The dialog is dismissed after every code, including unknown ones, so the center's
        // progress dialog must exist before this handler receives a message.
        center.progressDialog.dismiss();
    }
}
