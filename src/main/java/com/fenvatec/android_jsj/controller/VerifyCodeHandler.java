/*
 * Handles the reply to the request that UserInfoController.requestVerifyCode starts. The reply's
 * Message value is passed through as obj with what 1, unless makeMsg has set what to -2. Parse
 * errors and HTTP failures go back as error messages.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeHandler extends AsyncHttpResponseHandler {
    final UserInfoController controller;
    private final Handler replyHandler;

    VerifyCodeHandler(UserInfoController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);
        if (msg.what != -2) {
            try {
                JSONObject json = new JSONObject(strResult);
                msg.obj = json.get("Message");
                msg.what = 1;
            } catch (JSONException e) {
                replyHandler.sendMessage(controller.makeErrorMsg(AppException
                        .fromJsonException(e)));
                // Returning after the error message keeps msg from also being sent, so the Handler
                // gets one message per response.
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
