/*
 * Leaves the first-run guide for the main activity when the start button is clicked.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 第一次启动按钮的侦听器
 * 
 */
class FirstStartClickListener implements View.OnClickListener {
    final UIFirstStart firstStart;

    FirstStartClickListener(UIFirstStart firstStart) {
        this.firstStart = firstStart;
    }

    @Override
    public void onClick(View view) {
        firstStart.enterMainActivity();
    }
}
