/*
 * Item click handler for the UIWrongRedoFrequency subject list, whose rows are Maps of strings. It
 * checks dataService's wrong-question count for the row's TestNum and opens UIWrongRedoTestList
 * with SbjId, Subject and TestNum only when the count is positive.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;
import java.util.Map;

class WrongRedoFrequencyItemListener implements AdapterView.OnItemClickListener {

    final UIWrongRedoFrequency frequency;
    /**
     * Indexed by the click position, so it must match the adapter's row order.
     */
    private final List items;

    WrongRedoFrequencyItemListener(UIWrongRedoFrequency uIWrongRedoFrequency, List list) {
        this.frequency = uIWrongRedoFrequency;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View imageView, int position, long id) {
        //模拟当前科目无错题不响应点击事件
        int total = frequency.dataService.getWrongTestCount(((Map<String, String>) items.get(position)).get("TestNum"));
        // A count of zero or less shows a toast ending with the subject name and opens nothing.
        if (total <= 0) {
            CommonUtils.showToast(frequency, "没有题目" + ((Map<String, String>) items.get(position)).get("Subject"));
            return;
        }

        Intent i = new Intent(frequency, UIWrongRedoTestList.class);
        i.putExtra("sbjId", ((Map<String, String>) items.get(position)).get("SbjId"));
        i.putExtra("title", ((Map<String, String>) items.get(position)).get("Subject"));
        i.putExtra("testNum", ((Map<String, String>) items.get(position)).get("TestNum"));
        // redoKind 2 tells the test list it was opened from this screen; the curve screen passes
        // 1.
        i.putExtra("redoKind", 2);
        frequency.startActivity(i);
    }
}
