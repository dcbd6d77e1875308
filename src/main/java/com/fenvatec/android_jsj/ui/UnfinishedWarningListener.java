/*
 * Chooses between submitting at once and warning first. With no unanswered questions, or in
 * examination mode, the paper is submitted directly. Otherwise a confirmation dialog gives the
 * number of unanswered questions, with a positive button that submits via ConfirmSubmitListener
 * and a cancel button that only dismisses.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;

/** 未完成题目警告对话框监听器 */
class UnfinishedWarningListener implements DialogInterface.OnClickListener {
    final UITestPager pager;

    UnfinishedWarningListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pager);
        if (pager.paper.getUndoTopics().isEmpty()
                || pager.paper.getMode() == ExamMode.Examination) {
            pager.submitPaper();
        } else {
            // With 3 undone topics, %s in the message is replaced by 3.
            builder.setMessage(
                    String.format("您还有%s题未作答，请在题卡中查看这些题目，强制交卷请按确定",
                            pager.paper.getUndoTopics().size()));
            builder.setTitle("确认");
            builder.setPositiveButton(R.string.sure, new ConfirmSubmitListener(this));
            builder.setNegativeButton("取消", new CancelWarningListener(this));
            builder.create().show();
        }
    }
}
