/*
 * Handles a tap on a feedback row's delete icon by showing a confirmation dialog built on the
 * adapter's context. Confirming hands the row position to FeedbackDeleteConfirmListener, and
 * cancelling reaches FeedbackDeleteCancelListener, which only dismisses the dialog.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

class FeedbackDeleteClickListener implements View.OnClickListener {
    final FeedbackRecordAdapter outer;
    private final int position;

    FeedbackDeleteClickListener(FeedbackRecordAdapter feedbackRecordAdapter, int position) {
        this.outer = feedbackRecordAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.context);
        builder.setMessage("您确定要删除吗？");
        builder.setTitle("");
        builder.setPositiveButton("确定",new FeedbackDeleteConfirmListener(this,position));
        builder.setNegativeButton("取消", new FeedbackDeleteCancelListener(this));
        builder.create().show();
    }
}
