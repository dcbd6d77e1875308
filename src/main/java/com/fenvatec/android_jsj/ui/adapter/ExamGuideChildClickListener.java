/*
 * Opens the next screen when a row of a nested chapter list is tapped. If the tapped child of the
 * fixed group has sub-sections, they are passed on as a list, with the title, to UIExamGuideFour.
 * If it has none, only its title goes to UIExamGuideContent.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.ui.UIExamGuideContent;
import com.fenvatec.android_jsj.ui.UIExamGuideFour;

import java.io.Serializable;
import java.util.List;

class ExamGuideChildClickListener implements ExpandableListView.OnChildClickListener {
    private final TreeNode group;
    final ExamGuideExpandableAdapter outer;

    ExamGuideChildClickListener(ExamGuideExpandableAdapter examGuideExpandableAdapter, TreeNode group) {
        this.outer = examGuideExpandableAdapter;
        this.group = group;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition is not used because the group is fixed at construction. The nested list
        // built in ExamGuideExpandableAdapter holds that one node as its only group.
        List<TreeNode> sections = this.group.getChildren().get(childPosition).getChildren();
        String title = this.group.getChildren().get(childPosition).getTitle();
        if (sections.size() > 0) {
            Intent open = new Intent(this.outer.context, UIExamGuideFour.class);
            open.putExtra("list", (Serializable) sections);
            open.putExtra("title", title);
            this.outer.context.startActivity(open);
        } else {
            Intent open = new Intent(this.outer.context, UIExamGuideContent.class);
            open.putExtra("title", title);
            this.outer.context.startActivity(open);

        }
        return false;
    }
}
