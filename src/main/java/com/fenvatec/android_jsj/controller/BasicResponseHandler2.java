package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Relays an HTTP result to the given handler as a Message.
 */
class BasicResponseHandler2 extends AsyncHttpResponseHandler {
    private final Handler handler;
    final AccountController owner;

    BasicResponseHandler2(AccountController accountController, Handler handler) {
        this.owner = accountController;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int i, String str) {
        Message message = this.owner.makeMsg(str);
        // A -2 set by makeMsg is kept; every other what is forced to 1.
        if (message.what != -2) {
            message.what = 1;
        }
        this.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Throwable th, String str) {
        this.handler.sendMessage(this.owner.makeErrorMsg(th));
    }
}
