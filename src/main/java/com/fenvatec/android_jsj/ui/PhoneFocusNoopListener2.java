package com.fenvatec.android_jsj.ui;

import android.view.View;

class PhoneFocusNoopListener2 implements View.OnFocusChangeListener {
    final UIRegisterPhone phone;

    PhoneFocusNoopListener2(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

}
