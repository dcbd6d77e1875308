/*
 * Forwards a click on the title bar's back button to the pager's showMoreMenu, passing the clicked
 * view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/** 标题栏返回按钮的点击监听器 */
class BackClickListener implements View.OnClickListener {
    final UITestPager pager;

    BackClickListener(UITestPager outer) { this.pager = outer; }

    @Override public void onClick(View v) {
        pager.showMoreMenu(v);
    }
}
