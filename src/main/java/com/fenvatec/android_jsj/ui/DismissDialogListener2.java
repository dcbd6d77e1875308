package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 关闭对话框的监听器 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final UITestPager pager;

    DismissDialogListener2(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. No page state changes.
        dialog.dismiss();
    }
}
