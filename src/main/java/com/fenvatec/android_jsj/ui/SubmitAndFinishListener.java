package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamMode;

/** 提交试卷并结束对话框监听器 */
class SubmitAndFinishListener implements DialogInterface.OnClickListener {
    final UITestPager pager;

    SubmitAndFinishListener(UITestPager outer) { this.pager = outer; }

    /**
     * The pager always finishes. With no answered questions, nothing is saved or uploaded.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        if (pager.paper.getAnsweredQuestions().size() > 0) {
            pager.paper.saveAnswers(pager.paper.getMode());
            // Browse mode and redo mode keep the saved answers without recording the position or
            // uploading.
            if (pager.paper.getMode() != ExamMode.Browse
                    && pager.redoMode == false) {
                pager.paper.setLastPosition(pager.pager.c());
                if (pager.getContext().getUserManager().isLoggedIn()) {
                    // The upload happens only for a logged-in user, and only after the
                    // timed-submit check.
                    pager.checkTimedSubmit(pager.paper);
                    pager.uploadPaper(pager.paper);
                }
            }
        }
        pager.finish();
    }
}
