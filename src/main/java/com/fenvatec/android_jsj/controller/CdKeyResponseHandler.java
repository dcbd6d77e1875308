/*
 * Reads a JSON response with a success flag for PaymentManager and posts either the cdkey string
 * with what 1 or the server message with what -1. It never checks for a -2 from makeMsg, so the
 * parsed flag always sets what.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CdKeyResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    CdKeyResponseHandler(PaymentManager paymentManager, Handler handler) {
        this.owner = paymentManager;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("success").equalsIgnoreCase("true")) {
                message.what = 1;
                message.obj = jSONObject.getString("cdkey");
            } else {
                message.what = -1;
                message.obj = jSONObject.getString("message");
            }
        } catch (JSONException e) {
            // If success, cdkey or message is missing, only the error message is sent.
            this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
            return;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        // Failures are shown from the app context and nothing is sent to the handler, so a caller
        // waiting on it gets no message.
        AppException.fromHttpException(th).showError(this.owner.getAppContext());
    }
}
