/*
 * Asks for confirmation before dialling a number. Clicking the view shows a dialog on the about-us
 * activity that names the stored phone number; the confirm button is wired to CallClickListener
 * with that number, and the cancel button is wired to DismissListener.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 拨打电话的专属侦听器
 */
class DialPhoneClickListener implements View.OnClickListener {
    final UIAboutUs aboutUs;
    private final String phone;

    DialPhoneClickListener(UIAboutUs aboutUs, String phone) {
        this.aboutUs = aboutUs;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // The activity is the dialog's context, so the dialog belongs to that screen.
        AlertDialog.Builder dialog = new AlertDialog.Builder(aboutUs);
        dialog.setTitle("拨号提示");
        dialog.setMessage("是否拨打电话：" + phone);
        dialog.setPositiveButton("确认", new CallClickListener(DialPhoneClickListener.this, phone));
        dialog.setNegativeButton("取消", new DismissListener(DialPhoneClickListener.this));
        dialog.show();
    }
}
