/*
 * Row click handler for the UIWrongRedoRemoveTest selection list. Each click toggles the checkbox
 * of the CheckBoxViewHolder stored in the row's tag and updates the screen's selectedCount,
 * remove-button count and all-selected state. It then stores the new state by position in
 * TestBrowseCheckAdapter's checked map.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.ui.adapter.TestBrowseCheckAdapter;

class WrongRedoRemoveItemListener implements AdapterView.OnItemClickListener {

    final UIWrongRedoRemoveTest removeTest;
    private final ExamPaper item;

    WrongRedoRemoveItemListener(UIWrongRedoRemoveTest uIWrongRedoRemoveTest, ExamPaper examPaper) {
        this.removeTest = uIWrongRedoRemoveTest;
        this.item = examPaper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TestBrowseCheckAdapter.CheckBoxViewHolder holder = (TestBrowseCheckAdapter.CheckBoxViewHolder) v.getTag(); // 拿到被点击条目所承载的item对象
        holder.checkBox.toggle(); // cbox状态反转
        if (holder.checkBox.isChecked()) {
            removeTest.selectedCount++;
            removeTest.removeButton.setText("移除(" + removeTest.selectedCount + ")");
            // For example, the 5th check on a 5-topic paper sets allSelected and relabels the
            // batch button.
            if (removeTest.selectedCount == item.getTopicList().size()) {
                removeTest.allSelected = true;
                removeTest.batchSelectButton.setText("取消全选");
            }
        } else {
            // Any uncheck means not everything is selected, so allSelected is cleared without a
            // check.
            removeTest.selectedCount--;
            removeTest.removeButton.setText("移除(" + removeTest.selectedCount + ")");
            removeTest.batchSelectButton.setText("全选");
            removeTest.allSelected = false;
        }
        TestBrowseCheckAdapter.getCheckedMap().put(position, holder.checkBox.isChecked()); // 将CheckBox的选中状况记录下来
        System.out.println("position:" + position + ",isChecked=" + holder.checkBox.isChecked());
    }
}
