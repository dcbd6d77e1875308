/*
 * Reports the result of a profile update. Unless makeMsg has already set what to -2, the reply's
 * Message value is forwarded as obj with what 1. JSON or HTTP failures are sent as error messages
 * built by the controller.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateUserHandler extends AsyncHttpResponseHandler {
    final UserInfoController controller;
    private final Handler replyHandler;

    UpdateUserHandler(UserInfoController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);
        if (msg.what != -2) {
            try {
                JSONObject json = new JSONObject(strResult);
                // obj gets the raw JSON value, which need not be a String; a missing Message key
                // throws and takes the error path.
                msg.obj = json.get("Message");
                msg.what = 1;
            } catch (JSONException e) {
                replyHandler.sendMessage(controller
                        .makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }
        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException
                .fromHttpFailure(error)));
    }

}
