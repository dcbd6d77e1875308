/*
 * Click listener bound to a UITestResult screen; onClick has an empty body, so clicks do nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class TestResultClickListener implements View.OnClickListener {
    final UITestResult testResult;

    TestResultClickListener(UITestResult uITestResult) {
        this.testResult = uITestResult;
    }

    @Override
    public void onClick(View v) {
    }

}
