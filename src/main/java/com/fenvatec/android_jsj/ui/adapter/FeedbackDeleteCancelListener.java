/*
 * Cancel button of the delete confirmation dialog: it only dismisses the dialog, so the record
 * stays and no request is sent.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.DialogInterface;

class FeedbackDeleteCancelListener implements DialogInterface.OnClickListener {
    final FeedbackDeleteClickListener outer;

    FeedbackDeleteCancelListener(FeedbackDeleteClickListener feedbackDeleteClickListener) {
        this.outer = feedbackDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
