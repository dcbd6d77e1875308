/*
 * Runnable that hands payInfo to an Alipay PayTask built on the given context and posts the
 * returned string to the Handler with what 1.
 */
package com.fenvatec.android_jsj.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String payInfo;
    final PaymentManager owner;

    PayRunnable(PaymentManager paymentManager, Context context, String str, Handler handler) {
        this.owner = paymentManager;
        this.context = context;
        this.payInfo = str;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The context must be an Activity, or the cast throws ClassCastException before anything
        // is sent.
        PayTask payTask = new PayTask((Activity) this.context);
        Log.e("payInfo", this.payInfo.toString());
        String result = payTask.a(this.payInfo);
        Message message = new Message();
        // what is 1 whatever the returned string holds, so the receiver must inspect obj to learn
        // the result.
        message.what = 1;
        message.obj = result;
        this.handler.sendMessage(message);
    }
}
