/*
 * Handles the captcha reply for phone registration: on what 1 it loads the captcha page for the
 * GUID in msg.obj into the web view, and it ignores every other code.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

class RegisterPhoneCaptchaHandler extends Handler {
    final UIRegisterPhone phone;

    RegisterPhoneCaptchaHandler(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            phone.codeWebView
                    .loadUrl("http://203.0.113.10:8117/VerificationCode/CreateVerificationCode/?guid="
                            + msg.obj);
            // msg.obj must be non-null here, and its text is stored as the ticket.
            phone.registerTicket = msg.obj.toString();

        }
    }

}
