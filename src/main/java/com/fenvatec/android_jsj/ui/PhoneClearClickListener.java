/*
 * Clears one phone-registration field chosen by the tapped view's id: the phone number field
 * passEdit, passwordEdit or confirmEdit. It uses the same ids as PassClearClickListener, and any
 * other id is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;

class PhoneClearClickListener implements View.OnClickListener {
    final UIRegisterPhone phone;

    PhoneClearClickListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registPass_imgDelPass:
                phone.passEdit.setText("");
                break;
            case R.id.registPass_imgDelPassword:
                phone.passwordEdit.setText("");
                break;
            case R.id.registPass_imgDelConfirimPass:
                phone.confirmEdit.setText("");
                break;
        }
    }
}
