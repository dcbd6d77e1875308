/*
 * Records the feedback type picked in a RadioGroup by writing a fixed label into
 * UIWrongFeedback.otherType, with one label for each of the four radio buttons.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.RadioGroup;

import com.fenvatec.android_jsj.R;

// 反馈类型
class WrongFeedbackTypeListener implements RadioGroup.OnCheckedChangeListener {
    final UIWrongFeedback feedback;

    WrongFeedbackTypeListener(UIWrongFeedback uIWrongFeedback) {
        this.feedback = uIWrongFeedback;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.RadioButton1:
                feedback.otherType = "试题有错字；";
                break;
            case R.id.RadioButton2:
                feedback.otherType = "试题重复啦；";
                break;
            case R.id.RadioButton3:
                feedback.otherType = "答案有误；";
                break;
            case R.id.RadioButton4:
                feedback.otherType = "其他；";
                break;
            // Any other id leaves otherType unchanged, keeping the earlier choice or its initial
            // value.
            default:
                break;
        }

    }
}
