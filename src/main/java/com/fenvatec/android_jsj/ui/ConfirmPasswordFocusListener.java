package com.fenvatec.android_jsj.ui;

import android.view.View;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final UIRegisterPass pass;

    ConfirmPasswordFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (pass.confirmEdit.hasFocus()) {
            pass.confirmDelete.setVisibility(View.VISIBLE);
        } else {
            pass.confirmDelete.setVisibility(View.GONE);
        }

    }
}
