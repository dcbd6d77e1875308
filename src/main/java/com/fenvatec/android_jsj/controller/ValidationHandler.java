/*
 * Forwards the Body of the changePassword reply, converted to a string, as obj with what 1. A
 * message that makeMsg marks with what -2 is sent unchanged. JSON or HTTP failures become error
 * messages from the controller.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ValidationHandler extends AsyncHttpResponseHandler {
    final ValidationController controller;
    private final Handler replyHandler;

    ValidationHandler(ValidationController controller, Handler replyHandler) {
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
                // A JSON null Body becomes the text "null", and an object or array Body becomes
                // its JSON text; a missing Body throws.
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
