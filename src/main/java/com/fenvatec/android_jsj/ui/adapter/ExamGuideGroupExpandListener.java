/*
 * When the nested list's group opens, grows that list to fit the group row plus every child row of
 * the node it shows. Without this, its fixed 90-pixel height would show only the group row.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.fenvatec.android_jsj.bean.TreeNode;

class ExamGuideGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final TreeNode group;
    private final ExpandableListView listView;
    int listHeight = 0;
    final ExamGuideExpandableAdapter outer;

    ExamGuideGroupExpandListener(ExamGuideExpandableAdapter examGuideExpandableAdapter, TreeNode group, ExpandableListView listView) {
        this.outer = examGuideExpandableAdapter;
        this.group = group;
        this.listView = listView;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // One 90-pixel row per child plus one for the group row, plus 30. Three children give 4 *
        // 90 + 30 = 390 pixels.
        this.listHeight = (this.group.getChildren().size() + 1) * 90 + 30;
        // Only the height changes.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.listHeight);
        this.listView.setLayoutParams(params);
    }
}
