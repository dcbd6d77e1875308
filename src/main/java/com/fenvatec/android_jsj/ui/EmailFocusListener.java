/*
 * On any focus change, rechecks the address in passwordEdit with getEmailStatus. An empty field
 * clears the tip, and a status of 0 shows a red error. The clear button then stays visible only
 * while passwordEdit has focus.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.R;

class EmailFocusListener implements View.OnFocusChangeListener {
    final UIRegisterPass pass;

    EmailFocusListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The status is computed before the empty check but is only used when the field has text.
        int resultFlag = pass.getEmailStatus("" + pass.passwordEdit.getText());
        if (pass.passwordEdit.getText().toString().equals("")) {
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.passTipView, pass.passwordEdit);
        } else {
            if (resultFlag == 0) {
                // 请输入正确的邮箱地址
                pass.setTipText("请输入正确的邮箱地址", Color.RED,
                        R.drawable.transparent, pass.passTipView, pass.passwordEdit);
            }
        }
        if (pass.passwordEdit.hasFocus()) {
            pass.clearPassButton.setVisibility(View.VISIBLE);
        } else {
            pass.clearPassButton.setVisibility(View.GONE);
        }

    }
}
