/*
 * Reloads the registration config on click through loadRegisterConfig; the clicked view is not
 * used.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PhoneSendCodeClickListener implements View.OnClickListener {
    final UIRegisterPhone phone;

    PhoneSendCodeClickListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        phone.loadRegisterConfig();
    }
}
