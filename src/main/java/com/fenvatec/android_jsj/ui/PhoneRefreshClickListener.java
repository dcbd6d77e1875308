/*
 * Resubmits the registration on click by calling submitRegister on the phone screen.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PhoneRefreshClickListener implements View.OnClickListener {
    final UIRegisterPhone phone;

    PhoneRefreshClickListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {

        phone.submitRegister();
    }
}
