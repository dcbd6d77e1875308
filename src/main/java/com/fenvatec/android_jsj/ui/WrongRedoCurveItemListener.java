/*
 * Item click handler for the UIWrongRedoCurve subject list, whose rows are Maps of strings. It
 * asks dataService for the wrong-question count of the clicked row's TestNum; only a positive
 * count opens UIWrongRedoTestList with that row's SbjId, Subject and TestNum.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.List;
import java.util.Map;

class WrongRedoCurveItemListener implements AdapterView.OnItemClickListener {

    final UIWrongRedoCurve curve;
    /**
     * Rows are indexed directly by the click position, so this list must stay in the adapter's
     * order.
     */
    private final List items;

    WrongRedoCurveItemListener(UIWrongRedoCurve uIWrongRedoCurve, List list) {
        this.curve = uIWrongRedoCurve;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View imageView, int position, long id) {
        //模拟当前科目无错题不响应点击事件
        int total = curve.dataService.getWrongTestCount(((Map<String, String>) items.get(position)).get("TestNum"));
        // A count of zero or less shows a toast naming the subject and opens nothing.
        if (total <= 0) {
            CommonUtils.showToast(curve, ((Map<String, String>) items.get(position)).get("Subject") + "没有错题");
            return;
        }

        Intent i = new Intent(curve, UIWrongRedoTestList.class);
        i.putExtra("sbjId", ((Map<String, String>) items.get(position)).get("SbjId"));
        i.putExtra("title", ((Map<String, String>) items.get(position)).get("Subject"));
        i.putExtra("testNum", ((Map<String, String>) items.get(position)).get("TestNum"));
        // redoKind 1 marks entry from this screen; the frequency screen passes 2 for the same
        // target.
        i.putExtra("redoKind", 1);
        curve.startActivity(i);
    }
}
