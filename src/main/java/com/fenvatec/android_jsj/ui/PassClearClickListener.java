/*
 * Clears one of the three pass-registration fields, chosen by which clear image was tapped.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;

/**
 * 邮箱、密码输入框清空按钮
 */
class PassClearClickListener implements View.OnClickListener {
    final UIRegisterPass pass;

    PassClearClickListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void onClick(View v) {
        // The view id picks the address field, the new-password field or the confirm field; an
        // unmatched id does nothing.
        switch (v.getId()) {
            case R.id.registPass_imgDelPass:
                pass.passwordEdit.setText("");
                break;
            case R.id.registPass_imgDelPassword:
                pass.newPasswordEdit.setText("");
                break;
            case R.id.registPass_imgDelConfirimPass:
                pass.confirmPassEdit.setText("");
                break;
        }
    }
}
