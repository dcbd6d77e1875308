/*
 * When the nested list's only group collapses, sets the list's height back to 90 pixels. That is
 * the one-row height createExpandableListView gives it, and it undoes the taller height set by
 * ExamGuideGroupExpandListener.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

class ExamGuideGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ExamGuideExpandableAdapter outer;
    private final ExpandableListView listView;

    ExamGuideGroupCollapseListener(ExamGuideExpandableAdapter examGuideExpandableAdapter, ExpandableListView listView) {
        this.outer = examGuideExpandableAdapter;
        this.listView = listView;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 90);
        this.listView.setLayoutParams(params);
    }
}
