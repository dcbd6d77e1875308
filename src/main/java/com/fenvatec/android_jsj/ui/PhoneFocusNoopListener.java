/*
 * A focus listener that ignores every focus change and never reads the screen it holds.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PhoneFocusNoopListener implements View.OnFocusChangeListener {
    final UIRegisterPhone phone;

    PhoneFocusNoopListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

}
