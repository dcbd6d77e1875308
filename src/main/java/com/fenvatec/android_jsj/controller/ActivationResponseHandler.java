/*
 * Async HTTP callback that turns one server reply into one Message for replyHandler.
 * controller.makeMsg judges the reply first, and a what of -2 from it is forwarded unchanged. Any
 * other reply is rewritten to what 1 with the Body string as obj. JSON and HTTP failures both go
 * out as controller error messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前科目的信息：Body 为科目的显示名称，以 what=1、obj=名称 返回。
 */
class ActivationResponseHandler extends AsyncHttpResponseHandler {
    final CategoryController controller;
    private final Handler replyHandler;

    ActivationResponseHandler(CategoryController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            try {
                msg.what = 1;
                // Parses the reply a second time; a missing or non-string Body throws
                // JSONException.
                msg.obj = new JSONObject(strResult).getString("Body");
            } catch (JSONException e) {
                replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromJsonException(e)));
                // Returning here keeps msg from also being sent, so each response produces exactly
                // one message.
                return;
            }
        }

        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable e) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException.fromHttpFailure(e)));
    }

}
