/*
 * Turns the reply to the account-type request into a Handler message. A message that makeMsg marks
 * with what -2 is sent unchanged. Any other reply is parsed as JSON, and its Message field is
 * reduced to "tel" or "email" with what 1. JSON errors and HTTP failures go out as error messages
 * built by the controller.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AccountTypeHandler extends AsyncHttpResponseHandler {
    final UserInfoController controller;
    private final Handler replyHandler;

    AccountTypeHandler(UserInfoController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            JSONObject json;
            try {
                json = new JSONObject(strResult);
                String flag = json.getString("Message");
                msg.what = 1;
                // Only an exact, case-sensitive "tel" maps to "tel"; every other string, including
                // an empty one, becomes "email".
                if (flag.equals("tel")) {
                    msg.obj = "tel";
                } else {
                    msg.obj = "email";
                }
            } catch (JSONException e) {
                replyHandler.sendMessage(controller.makeErrorMsg(AppException
                        .fromJsonException(e)));
                // Returning here keeps msg from also being sent, so the reply handler gets exactly
                // one message per response.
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
