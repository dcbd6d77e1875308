/*
 * Completes a successful phone registration. It stores the UserInfo from msg.obj on the session
 * and marks the session logged in. It saves the phone number and password to config with auto
 * login and remembered password turned on, then calls onRegisterSuccess.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.UserInfo;

class LoginSuccessHandler extends Handler {
    final UIRegisterPhone phone;

    LoginSuccessHandler(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {

        phone.getContext().getSession()
                .setUser((UserInfo) msg.obj);
        phone.getContext().getSession().setLoggedIn(true);
        // 保存用户名密码到本地
        phone.getContext().setConfig("username", phone.passEdit.getText().toString());
        phone.getContext().setConfig("password",
                phone.passwordEdit.getText().toString());
        // 默认自动登录
        phone.getContext().setConfig("auto_login", "true");
        phone.getContext().setConfig("remb_pwd", "true");

        // Called last, so the session and the saved config are already in place when the success
        // step runs.
        phone.onRegisterSuccess();

    }

}
