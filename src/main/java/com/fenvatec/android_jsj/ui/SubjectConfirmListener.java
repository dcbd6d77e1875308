/*
 * Opens the subject center for the confirmed section, then stores or clears that section as the
 * default subject, depending on the dialog checkbox.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fenvatec.android_jsj.bean.ExamSection;

/**
 * 确认切换科目事件监听器
 */
class SubjectConfirmListener implements DialogInterface.OnClickListener {

    final UISubjectCategory category;

    private final ExamSection subject;

    private final CheckBox checkBox;

    SubjectConfirmListener(UISubjectCategory category, ExamSection subject, CheckBox checkBox) {
        this.category = category;
        this.subject = subject;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        category.openSubjectCenter(subject);

        // When ticked, the section's title, code and category name are stored under three config
        // keys; when unticked, the same three keys are removed in a single call.
        if (checkBox.isChecked()) {
            category.getContext().setConfig("subject_name", subject.getTitle());
            category.getContext().setConfig("subject_ename", subject.getCode());
            category.getContext().setConfig("cate_ename", subject.getCategoryEname());
        } else {
            category.getContext().removeConfig(new String[]{"subject_name", "subject_ename", "cate_ename"});
        }
    }
}
