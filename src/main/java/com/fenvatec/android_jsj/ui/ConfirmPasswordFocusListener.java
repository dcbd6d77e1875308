/*
 * Shows the clear button beside the confirm-password field only while that field holds focus, and
 * hides it with GONE, which frees its layout space.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final UIRegisterPass pass;

    ConfirmPasswordFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (pass.confirmPassEdit.hasFocus()) {
            pass.clearConfirmPassButton.setVisibility(View.VISIBLE);
        } else {
            pass.clearConfirmPassButton.setVisibility(View.GONE);
        }

    }
}
