/*
 * Handles the verification-code reply. A 1 calls showNextStep on the owning listener, and -4 lets
 * the AppException in msg.obj show its error. Any other code shows msg.obj as a String alert.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;

class VerifyCodeSubmitHandler extends Handler {
    final PhoneNextStepListener owner;

    VerifyCodeSubmitHandler(PhoneNextStepListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            owner.showNextStep();
        } else if (msg.what == -4) {
            ((AppException) msg.obj).showError(owner.phone.getContext());
        } else {
            owner.phone.showAlert((String) msg.obj);
        }
    }

}
