/*
 * Passes a click on the title bar's right button to the pager's titleBarForRight with the clicked
 * view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 标题栏右侧按钮的点击监听器 */
class RightClickListener implements View.OnClickListener {
    final UITestPager pager;

    RightClickListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        pager.titleBarForRight(v);
    }
}
