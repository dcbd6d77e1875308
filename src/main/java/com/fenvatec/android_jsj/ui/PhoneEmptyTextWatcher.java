/*
 * A TextWatcher whose three callbacks all do nothing, so attaching it has no effect on the field
 * or on the screen it holds.
 */
package com.fenvatec.android_jsj.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneEmptyTextWatcher implements TextWatcher {
    final UIRegisterPhone phone;

    PhoneEmptyTextWatcher(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
