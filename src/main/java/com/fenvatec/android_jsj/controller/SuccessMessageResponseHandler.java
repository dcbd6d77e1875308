/*
 * Checks the isSuccess field of an AccountController response and posts what 1, or what -2 with
 * the msg text as obj.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessMessageResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final AccountController owner;

    SuccessMessageResponseHandler(AccountController accountController, Handler handler) {
        this.owner = accountController;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The comparison is case-sensitive, so "True" counts as failure.
            if (jSONObject.getString("isSuccess").equals("true")) {
                message.what = 1;
            } else {
                message.what = -2;
                message.obj = jSONObject.getString("msg");
            }
        } catch (JSONException e) {
            // On a parse error the trace is printed and the makeMsg message is sent unchanged;
            // network failures go through makeErrorMsg.
            e.printStackTrace();
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        this.handler.sendMessage(this.owner.makeErrorMsg(th));
    }
}
