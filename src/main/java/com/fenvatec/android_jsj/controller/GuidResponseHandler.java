/*
 * Extracts the guid field from an AccountController response and sends it as obj with what 1,
 * keeping a -2 message from makeMsg as it is; network failures go through makeErrorMsg.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GuidResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    final AccountController owner;

    GuidResponseHandler(AccountController accountController, Handler handler) {
        this.owner = accountController;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (message.what != -2) {
                message.what = 1;
                message.obj = jSONObject.getString("guid");
            }
        } catch (JSONException e) {
            // A parse error is only printed, so the handler still receives the unchanged makeMsg
            // message rather than an error message.
            e.printStackTrace();
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        this.handler.sendMessage(this.owner.makeErrorMsg(th));
    }
}
