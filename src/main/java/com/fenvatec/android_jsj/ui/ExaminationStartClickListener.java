/*
 * Drives a two-step button on the exam setup screen, using the button's tag to choose the step.
 * With no "toTest" tag, it checks that at least one subject is selected, shows a loading dialog,
 * asks examDataService to prepare the exam for those subjects, and then relabels the screen for
 * question-count setup. It sets the select-all button's tag to "prev" and this button's tag to
 * "toTest". On the next click it adds up the per-type counts. If the total is zero it only shows a
 * toast; otherwise it shows a loading dialog and starts the exam. Results come back through
 * examination.handler. SelectAllClickListener's "prev" branch clears these tags to return to
 * subject selection.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.Map;

/**
 * 开始考试侦听器
 * 
 */
class ExaminationStartClickListener implements View.OnClickListener {
    final UIExamination examination;

    ExaminationStartClickListener(UIExamination examination) {
        this.examination = examination;
    }

    @Override
    public void onClick(View v) {//两次使用一个按钮，需要在第二次时就改变按钮的状态
        if (v.getTag() != null && v.getTag().equals("toTest")) {
            // 先计算题数
            int number = 0;
            // A null or empty count counts as 0. For example, counts "3", "" and null give 3 + 0 +
            // 0 = 3.
            int currentNumber = 0;
            for (Map<String, Object> map : examination.countAdapter.getItems()) {
                currentNumber = Integer.parseInt(map.get("count") != null
                        && !map.get("count").toString().equals("")
                        ? map.get("count").toString()
                        : "0");
                number += currentNumber;
            }
            // Returning here means no dialog is shown and no service call is made.
            if (number == 0) {
                CommonUtils.showToast(examination.getContext(),
                        "您还没有设置考试的题数");
                return;
            }
            // progressDialog is stored on the activity so that code reached through
            // examination.handler can reach it.
            examination.progressDialog = CommonUtils
                    .showLoadingDialog(examination, (DialogInterface.OnCancelListener) null);
            examination.examDataService.startExam(
                    examination.countAdapter.getItems(),
                    examination.checkAdapter.getSelectedIds(),
                    examination.handler);

        } else {
            // 选择了，执行提交
            if (examination.checkAdapter.getSelectedIds() == null
                    || examination.checkAdapter.getSelectedIds().equals("")) {
                CommonUtils.showToast(examination.getContext(),
                        "您还没有选择科目，请您至少选择一项科目。");
            } else {
                examination.progressDialog = CommonUtils.showLoadingDialog(
                        examination, (DialogInterface.OnCancelListener) null);
                examination.examDataService.prepareExam(
                        examination.checkAdapter.getSelectedIds(),
                        examination.handler);
                // 修改页面布局的一些标签
                examination.subTitle.setText("题型设置");
                examination.selectAllButton.setText("上一步");
                // The "prev" tag makes SelectAllClickListener's next click restore the subject
                // list.
                examination.selectAllButton.setTag("prev");
                examination.selectButton.setText("开始考试");
                examination.selectButton
                        .setBackgroundResource(R.drawable.btn_logout);
                examination.selectButton.setTextColor(Color.WHITE);
                // With this tag set, the next click on this button takes the start-exam branch
                // above.
                examination.selectButton.setTag("toTest");
            }
        }
    }

}
