/*
 * Click handler on the UIWrongFeedback screen that opens UIFeedbackRecord through an explicit
 * Intent that carries no extras.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

// 反馈记录
class WrongFeedbackRecordListener implements View.OnClickListener {
    final UIWrongFeedback feedback;

    WrongFeedbackRecordListener(UIWrongFeedback uIWrongFeedback) {
        this.feedback = uIWrongFeedback;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(feedback, UIFeedbackRecord.class);
        feedback.startActivity(i);

    }
}
