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
        if (pager.paper.getDoneTopics().size() > 0) {
            pager.paper.setViewMode(pager.paper.getMode());
            // Browse mode and redo mode keep the saved answers without recording the position or
            // uploading.
            if (pager.paper.getMode() != ExamMode.Browse
                    && pager.redoMode == false) {
                pager.paper.setTag(pager.pager.getCurrentItem());
                if (pager.getContext().getSession().isLoggedIn()) {
                    // Only for a logged-in user: the paper goes to the learning record and is
                    // kept as the exam history that can be resumed.
                    pager.saveHistory(pager.paper);
                    pager.putExamHistory(pager.paper);
                }
            }
        }
        pager.finish();
    }
}
