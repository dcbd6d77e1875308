/*
 * Drives the select-all button on the exam setup screen in three modes chosen by its tag. "prev"
 * returns from question-count setup to the subject list and restores the labels. "change" comes
 * from ExaminationCheckBoxListener's simulated click and only updates the label from
 * examination.allSelected. A click with no tag flips this listener's own flag, applies it to every
 * checkbox, and updates the label.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.R;

/**
 * 选择全部按钮的侦听器
 * 
 */
class SelectAllClickListener implements View.OnClickListener {
    /**
     * This flag belongs to the listener, separate from examination.allSelected. The "prev" and
     * "change" branches copy the activity's value into it.
     */
    boolean allSelected = true;
    final UIExamination examination;

    SelectAllClickListener(UIExamination examination) {
        this.examination = examination;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag().equals("prev")) {
            // Setting the check adapter again swaps the question-count rows back to the subject
            // list.
            examination.checkList.setAdapter(examination.checkAdapter);
            // 从题数设置返回来的时候，根据选择全部按钮的状态来重置样式
            if (examination.allSelected) {
                examination.selectAllButton.setText("取消选择");
                allSelected = true;
            } else {
                examination.selectAllButton.setText("选择所有");
                allSelected = false;
            }
            // Clearing both tags makes the next clicks act as an ordinary select-all and a "next
            // step" again.
            examination.selectAllButton.setTag(null);
            examination.selectButton.setText("下一步");
            examination.selectButton.setBackgroundResource(R.drawable.btn_determine_top);
            examination.selectButton.setTextColor(Color.BLACK);
            examination.selectButton.setTag(null);
            examination.subTitle.setText("科目设置");
        } else if (v.getTag()!=null&&v.getTag().equals("change")) {
            if (examination.allSelected) {
                examination.selectAllButton.setText("取消选择");
                allSelected = true;
            } else {
                examination.selectAllButton.setText("选择所有");
                allSelected = false;
            }
        } else {
            // In this branch, the flag's new value is passed to setAllChecked, and
            // examination.allSelected gets the opposite value.
            if (allSelected) {
                allSelected = false;
                examination.allSelected = true;
                examination.checkAdapter.setAllChecked(allSelected);
                examination.selectAllButton.setText("选择所有");
            } else {
                allSelected = true;
                examination.allSelected = false;
                examination.checkAdapter.setAllChecked(allSelected);
                examination.selectAllButton.setText("取消选择");
            }
        }
    }
}
