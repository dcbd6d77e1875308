/*
 * Opens the login screen from the subject center when the "立即登录" button of the trial-limit dialog
 * is clicked; the center is reached through the menu listener that built that dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 菜单事件监听器（跳转到登录页）
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {

    final CenterMenuItemClickListener listener;

    LoginRedirectListener(CenterMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setClass(listener.center, UILogin.class);
        listener.center.startActivity(intent);
    }
}
