/*
 * Calls showStatus with empty black text and a transparent icon to clear the status beside the
 * phone number field whenever passEdit becomes empty. Other edits leave that status unchanged.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

class PhoneClearWatcher implements TextWatcher {
    final UIRegisterPhone phone;

    PhoneClearWatcher(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (phone.passEdit.getText().toString().equals("")) {
            phone.showStatus("", Color.BLACK, R.drawable.transparent,
                    phone.passTitle, phone.passEdit);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
