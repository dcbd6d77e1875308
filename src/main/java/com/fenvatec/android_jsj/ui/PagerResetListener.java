package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

/** 重新开始答题的对话框点击监听器 */
class PagerResetListener implements DialogInterface.OnClickListener {
    final UITestPager holder;

    PagerResetListener(UITestPager outer) {
        this.holder = outer;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Resets the answering page first, then refreshes the pager's new adapter.
        holder.initPager();
        holder.pager.getAdapter().notifyDataSetChanged();
    }
}
