/*
 * Receives the phone availability reply. A MSG_CHECK_TEL with arg1 1 resets the screen status,
 * while any other MSG_CHECK_TEL or a -2 shows msg.obj as an alert. A -4 also lets the AppException
 * show its error, and the progress dialog is dismissed after every message, including unmatched
 * codes.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.controller.AccountController;

class SmsCodeRequestHandler extends Handler {
    final PhoneNextStepListener owner;

    SmsCodeRequestHandler(PhoneNextStepListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == AccountController.MSG_CHECK_TEL) {
            if (msg.arg1 == 1) {
                owner.phone.resetStatus();
            } else {
                owner.phone.showAlert("" + msg.obj);
            }
        } else if (msg.what == -4) {
            owner.phone.showAlert("" + msg.obj);
            ((AppException) msg.obj).showError(owner.phone.getContext());
        } else if (msg.what == -2) {
            owner.phone.showAlert("" + msg.obj);
        }

        owner.phone.progressDialog.dismiss();
    }

}
