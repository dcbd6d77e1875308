/*
 * Dialog button listener whose onClick does nothing, so pressing the button has no effect beyond
 * the dialog's own behaviour.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** UITestPager 中使用的空点击监听器。 */
class EmptyClickListener2 implements DialogInterface.OnClickListener {
    final UITestPager pager;

    EmptyClickListener2(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(DialogInterface dialog, int which) {
    }
}
