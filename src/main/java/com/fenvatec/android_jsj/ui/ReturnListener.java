/*
 * Submits the paper through pager.submitPaper on any button of the dialog it is attached to, with
 * no further checks.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 返回交卷监听器：点击后直接提交试卷 */
class ReturnListener implements DialogInterface.OnClickListener {
    final UITestPager pager;

    ReturnListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
        pager.submitPaper();
    }
}
