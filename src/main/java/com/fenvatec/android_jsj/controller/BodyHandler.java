/*
 * Handles the reply to a NoteService request by forwarding the reply's Body value as a string with
 * what 1. If makeMsg has already set what to -2, that message is sent as is. JSON errors and HTTP
 * failures are reported through makeErrorMsg.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class BodyHandler extends AsyncHttpResponseHandler {
    final NoteService controller;
    private final Handler replyHandler;

    BodyHandler(NoteService controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            JSONObject json;
            String flag;

            try {
                json = new JSONObject(strResult);
                // toString turns an object or array Body into its JSON text and a JSON null into
                // "null"; a missing Body key throws and takes the error path.
                flag = json.get("Body").toString();
                msg.what = 1;
                msg.obj = flag;
            } catch (JSONException e) {
                replyHandler.sendMessage(controller
                        .makeErrorMsg(AppException.fromJsonException(e)));
                return;
            }
        }

        replyHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(Throwable e) {
        replyHandler.sendMessage(controller.makeErrorMsg(AppException
                .fromHttpFailure(e)));
    }

}
