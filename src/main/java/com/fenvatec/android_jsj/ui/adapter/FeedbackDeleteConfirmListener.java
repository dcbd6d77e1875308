/*
 * On confirmation, reads the "eName" and "id" strings of the record at the stored position. It
 * passes them, together with the adapter's Handler, to SubmitPresenter.verifyCode, and what
 * follows is left to the presenter and that Handler.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.DialogInterface;

import java.util.Map;

class FeedbackDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FeedbackDeleteClickListener outer;
    private final int position;

    FeedbackDeleteConfirmListener(FeedbackDeleteClickListener feedbackDeleteClickListener, int position) {
        this.outer = feedbackDeleteClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.outer.outer.manager.verifyCode((String) ((Map)this.outer.outer.data.get(this.position)).get("eName"),(String) ((Map)this.outer.outer.data.get(this.position)).get("id"), this.outer.outer.handler);
    }
}
