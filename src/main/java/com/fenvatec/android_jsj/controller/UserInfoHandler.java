/*
 * Builds a UserProfile from the Body object of the profile response and sends it with what 1,
 * provided makeMsg has not set what to -2. All ten fields are read with getString or getBoolean.
 * If any key is missing or has the wrong type, the whole profile is dropped and a JSON error
 * message is sent instead.
 */
package com.fenvatec.android_jsj.controller;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler extends AsyncHttpResponseHandler {
    final UserInfoController controller;
    private final Handler replyHandler;


    UserInfoHandler(UserInfoController controller, Handler replyHandler) {
        this.controller = controller;
        this.replyHandler = replyHandler;
    }

    @Override
    public void onSuccess(int statusCode, String strResult) {
        Message msg = controller.makeMsg(strResult);

        if (msg.what != -2) {
            JSONObject bodyJson;

            try {
                // getJSONObject requires Body to be a JSON object; a null or array Body throws.
                bodyJson = new JSONObject(strResult).getJSONObject("Body");
                UserProfile profile = new UserProfile();
                profile.setUserName(bodyJson.getString("Address"));
                profile.setRealName(bodyJson.getString("Birthday"));
                profile.setEmail(bodyJson.getString("Email"));
                profile.setPhone(bodyJson.getString("ID"));
                profile.setAddress(bodyJson.getString("LoginCheckCode"));
                profile.setSchool(bodyJson.getString("NickName"));
                profile.setClassName(bodyJson.getString("Password"));
                // Sex must be a JSON boolean or the string "true" or "false" in any case;
                // getBoolean rejects anything else, including 0 or 1.
                profile.setActive(bodyJson.getBoolean("Sex"));
                profile.setAvatarUrl(bodyJson.getString("Tel"));
                profile.setToken(bodyJson.getString("UserName"));

                msg.what = 1;
                msg.obj = profile;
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
