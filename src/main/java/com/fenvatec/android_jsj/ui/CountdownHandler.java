/*
 * Handles messages for the phone registration screen. Message 1 can switch the layout from the
 * phone-and-code step to the verification step. Any other message reloads the registration config
 * and shows the message object as an alert.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {
    final UIRegisterPhone phone;

    CountdownHandler(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (phone.countingDown == 0
                    || (phone.passTitle.getText().toString() != "")) {
                phone.highlightSteps(8, 15);
                phone.passEdit.setEnabled(false);
                phone.codeInputLayout.setVisibility(View.GONE);
                phone.passwordInputLayout.setVisibility(View.GONE);
                phone.passwordRelLayout.setVisibility(View.VISIBLE);
                phone.codeButtonLayout.setVisibility(View.GONE);
                phone.verificationLayout.setVisibility(View.VISIBLE);
                // Once the button reads 注册, PhoneNextStepListener routes later clicks to its
                // verification-code path instead of the phone check.
                phone.submitButton.setText("注册");
            }
        } else {
            phone.loadRegisterConfig();
            // Concatenating with "" turns a null object into the text null instead of throwing.
            phone.showAlert(msg.obj + "");
        }
    }

}
