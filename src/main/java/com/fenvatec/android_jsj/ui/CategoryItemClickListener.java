/*
 * Routes a tap in the category list by the type of the tapped child node. Exam sections go to a
 * confirm dialog, and category entries are loaded asynchronously. Any other node is posted
 * straight to the screen's message handler as message 1, with the node in obj.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.CategoryEntry;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.TreeNode;
import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 列表事件监听器
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final UISubjectCategory category;

    CategoryItemClickListener(UISubjectCategory category) {
        this.category = category;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        // With no children the tapped index cannot be resolved, so a toast asks the user to look
        // at another subject instead.
        if (!category.category.getChildren().isEmpty()) {
            TreeNode node = category.category.getChildren().get(index);
            if (node instanceof ExamSection) {
                ExamSection section = (ExamSection) node;
                category.showConfirmDialog(section);
            } else if (node instanceof CategoryEntry) {
                // The isShowing guard stops a repeated tap from showing the dialog again; the load
                // reports back through messageHandler.
                if (!category.progressDialog.isShowing()) {
                    category.progressDialog.show();
                }
                category.subjectService.loadCategory(node, category.messageHandler);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = node;
                category.messageHandler.sendMessage(msg);
            }
        } else {
            CommonUtils.showToast(category.getContext(), "列表不存在，请先查看其它科目。");
        }
    }
}
