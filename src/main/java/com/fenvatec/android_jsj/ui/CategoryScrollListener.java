/*
 * Saves the list's first visible row into the current category node whenever the scroll state
 * changes; the per-frame onScroll callback does nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.AbsListView;

/**
 * 滚动视图事件监听器
 */
class CategoryScrollListener implements AbsListView.OnScrollListener {

    final UISubjectCategory category;

    CategoryScrollListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int arg1) {
        category.category.setPosition(view.getFirstVisiblePosition());
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

}
