/*
 * Passes a click on the title bar's title to the pager's titleBarForTitle with the clicked view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 标题栏标题的点击监听器 */
class TitleClickListener implements View.OnClickListener {
    final UITestPager pager;

    TitleClickListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        pager.titleBarForTitle(v);
    }
}
