package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ExamSection;

import java.util.List;
import java.util.Map;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final UISubjectCenter center;

    private final List items;

    SubjectItemClickListener(UISubjectCenter center, List items) {
        this.center = center;
        this.items = items;
    }

    /**
     * position indexes items, whose maps must hold Strings under "Subject", "Value" and "QuoteEName".
     * These fill the title, code and note of a fresh section.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        ExamSection section = new ExamSection();
        section.setTitle((String) ((Map<String, Object>) items.get(position))
                .get("Subject"));
        section.setCode((String) ((Map<String, Object>) items.get(position))
                .get("Value"));
        section.setCategoryEname((String) ((Map<String, Object>) items.get(position)).get(
                "QuoteEName"));
        center.confirmSubjectSelect(section);
    }
}
