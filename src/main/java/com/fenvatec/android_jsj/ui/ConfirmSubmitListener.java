/*
 * Positive button of the unfinished-questions warning: it submits the paper through the pager held
 * by the owning UnfinishedWarningListener.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 确认交卷监听器 */
class ConfirmSubmitListener implements DialogInterface.OnClickListener {
    final UnfinishedWarningListener owner;

    ConfirmSubmitListener(UnfinishedWarningListener outer) { this.owner = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.pager.submitPaper();
    }
}
