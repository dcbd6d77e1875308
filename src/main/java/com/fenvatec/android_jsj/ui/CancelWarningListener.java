/*
 * Cancel button of the unfinished-questions warning: it only dismisses the dialog, so nothing is
 * submitted from this button.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 取消警告监听器 */
class CancelWarningListener implements DialogInterface.OnClickListener {
    final UnfinishedWarningListener owner;

    CancelWarningListener(UnfinishedWarningListener outer) { this.owner = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
