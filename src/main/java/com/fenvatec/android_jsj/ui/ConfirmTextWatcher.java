/*
 * TextWatcher that re-checks the confirm-password field on every change by comparing it with the
 * password field. It stores the error text in confirmError and shows the result through
 * showStatus. Only onTextChanged does any work, and it reads both fields from the screen rather
 * than the changed text s.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

/**
 * 注册界面确认框的实时校验：与密码框内容比较
 */
class ConfirmTextWatcher implements TextWatcher {
    final UIRegisterPhone phone;

    ConfirmTextWatcher(UIRegisterPhone phone) {
        this.phone = phone;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty confirm field clears the error and icon instead of reporting a mismatch.
        if (phone.confirmEdit.length() == 0) {
            phone.confirmError = "";
            phone.showStatus("", Color.BLACK, R.drawable.transparent,
                    phone.confirmTitle, phone.confirmEdit);
        } else {
            // Prefixing "" turns each Editable into a String, so equals compares the text rather
            // than the objects.
            if (("" + phone.passwordEdit.getText()).equals("" + phone.confirmEdit.getText())) {
                phone.confirmError = "";
                phone.showStatus("", Color.BLACK, R.drawable.can_regeist,
                        phone.confirmTitle, phone.confirmEdit);
            } else {
                // The mismatch text is both stored in confirmError and shown in red.
                phone.confirmError = "两次输入的密码不一致";
                phone.showStatus("两次输入的密码不一致", Color.RED, R.drawable.transparent,
                        phone.confirmTitle, phone.confirmEdit);
            }
        }
    }

}
