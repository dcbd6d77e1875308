/*
 * Shows the clear button for newPasswordEdit only while that field has focus, and hides it with
 * GONE otherwise.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final UIRegisterPass pass;

    PasswordFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (pass.newPasswordEdit.hasFocus()) {
            pass.clearNewPasswordButton.setVisibility(View.VISIBLE);
        } else {
            pass.clearNewPasswordButton.setVisibility(View.GONE);
        }

    }
}
