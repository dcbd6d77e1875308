package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 找回密码的侦听器
 * 
 */
class FindPasswordStepClickListener implements View.OnClickListener {

    final UIFindPassword findPassword;

    FindPasswordStepClickListener(UIFindPassword findPassword) {
        this.findPassword = findPassword;
    }

    @Override
    public void onClick(View v) {
        // Every click reloads the captcha; the clicked view is ignored.
        findPassword.loadVerifyCode();
    }
}
