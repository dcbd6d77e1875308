/*
 * Dismisses the dialog it is attached to on any button press; the pager reference is stored but
 * not used here.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 关闭对话框监听器 */
class CloseDialogListener implements DialogInterface.OnClickListener {
    final UITestPager pager;

    CloseDialogListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
