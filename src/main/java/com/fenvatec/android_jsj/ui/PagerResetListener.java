package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 重新开始答题的对话框点击监听器 */
class PagerResetListener implements DialogInterface.OnClickListener {
    final UITestPager.ButtonClickListener holder;

    PagerResetListener(UITestPager.ButtonClickListener outer) {
        this.holder = outer;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Resets the answering page through the outer listener's pager first, then makes the
        // chained calls on its pager field.
        holder.pager.initPager();
        holder.pager.pager.b().c();
    }
}
