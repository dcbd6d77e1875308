/*
 * Calls toggle on the subject center, switches it to the confirmed section, then stores or clears
 * that section as the default subject.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.fenvatec.android_jsj.bean.ExamSection;

/**
 * 切换科目事件监听器
 */
class SubjectToggleConfirmListener implements DialogInterface.OnClickListener {

    final UISubjectCenter center;

    private final ExamSection subject;

    private final CheckBox checkBox;

    SubjectToggleConfirmListener(UISubjectCenter center, ExamSection subject, CheckBox checkBox) {
        this.center = center;
        this.subject = subject;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        center.toggle();
        center.switchSubject(subject);
        // Uses the same three keys as the category screen's confirm listener: when ticked, the
        // title, code and category name are stored; when unticked, all three are removed in one
        // call.
        if (checkBox.isChecked()) {
            center.getContext().setConfig("subject_name", subject.getTitle());
            center.getContext().setConfig("subject_ename", subject.getCode());
            center.getContext().setConfig("cate_ename", subject.getCategoryEname());
        } else {
            center.getContext().removeConfig(new String[]{"subject_name", "subject_ename", "cate_ename"});
        }
    }
}
