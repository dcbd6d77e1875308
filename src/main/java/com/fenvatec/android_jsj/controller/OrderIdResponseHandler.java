/*
 * Posts the orderid from a successful PaymentManager JSON response to the Handler with what 1. A
 * false success flag gives what -1 with obj left as makeMsg set it.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class OrderIdResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final PaymentManager owner;

    OrderIdResponseHandler(PaymentManager paymentManager, Handler handler) {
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
                message.obj = jSONObject.getString("orderid");
            } else {
                // No message text is read in this branch, so the receiver gets no server reason.
                message.what = -1;
            }
        } catch (JSONException e) {
            // A missing success or orderid field sends only the makeErrorMsg message; HTTP
            // failures are displayed and never reach the handler.
            this.handler.sendMessage(this.owner.makeErrorMsg(AppException.fromJsonException(e)));
            return;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        AppException.fromHttpException(th).showError(this.owner.getAppContext());
    }
}
