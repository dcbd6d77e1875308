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

        int resultFlag = pass.getEmailStatus("" + pass.passEdit.getText());
        if (pass.passEdit.getText().toString().equals("")) {
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.passTip, pass.passEdit);
        } else {
            if (resultFlag == 0) {
                // 请输入正确的邮箱地址
                pass.setTipText("请输入正确的邮箱地址", Color.RED,
                        R.drawable.transparent, pass.passTip, pass.passEdit);
            }
        }
        if (pass.passEdit.hasFocus()) {
            pass.passDelete.setVisibility(View.VISIBLE);
        } else {
            pass.passDelete.setVisibility(View.GONE);
        }

    }
}
