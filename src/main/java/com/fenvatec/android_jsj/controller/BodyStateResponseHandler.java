/*
 * Turns a PaymentManager HTTP response into a Handler message by reading the Body and State fields
 * of a JSON object. The owner's makeMsg builds the base message, and makeErrorMsg wraps parse
 * errors. Network failures are shown through AppException and never reach the handler.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class BodyStateResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    BodyStateResponseHandler(PaymentManager paymentManager, Handler handler) {
        this.owner = paymentManager;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        // When makeMsg already set -2, the body is not parsed and that message is sent unchanged.
        if (message.what != -2) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Success needs both Body "true" and State "0", compared case-insensitively; in
                // both branches the Message field becomes obj.
                if (jSONObject.getString("Body").toString().equalsIgnoreCase("true") && jSONObject.getString("State").toString().equalsIgnoreCase("0")) {
                    message.what = 1;
                    message.obj = jSONObject.get("Message").toString();
                } else {
                    message.what = -1;
                    message.obj = jSONObject.get("Message").toString();
                }
            } catch (JSONException e) {
                // A missing key or unparsable body sends only the error message, and the return
                // prevents a second send.
                this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        AppException.fromHttpException(th).showError(this.owner.getAppContext());
    }
}
