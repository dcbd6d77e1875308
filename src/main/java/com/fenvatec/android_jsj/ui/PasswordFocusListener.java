package com.fenvatec.android_jsj.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final UIRegisterPass pass;

    PasswordFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (pass.passwordEdit.hasFocus()) {
            pass.passwordDelete.setVisibility(View.VISIBLE);
        } else {
            pass.passwordDelete.setVisibility(View.GONE);
        }

    }
}
