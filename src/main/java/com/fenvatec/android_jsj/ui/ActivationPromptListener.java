/*
 * Handles the positive click of an activation prompt dialog. When the dialog's checkbox is ticked,
 * it appends the session user's app name to the "Time" config value. It then opens UIActivation
 * from the subject center and waits for a result. The checkbox is read at click time, so only its
 * final state counts.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

/**
 * 激活提示事件监听器
 */
class ActivationPromptListener implements DialogInterface.OnClickListener {

    final UISubjectCenter center;

    private final CheckBox checkBox;

    ActivationPromptListener(UISubjectCenter center, CheckBox checkBox) {
        this.center = center;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // appename comes from the session's user, so a session user must exist when the button is
        // clicked.
        String appename = center.getContext().getSession().getUser()
                .getAppEName();
        if (checkBox.isChecked()) {
            try {
                // If "Time" is unset, calling equals on the null value throws, and the catch below
                // stores appename alone; an empty value also starts fresh with appename.
                if (center.getContext().getConfigValue("Time")
                        .equals(null)
                        || center.getContext().getConfigValue("Time")
                        .equals("")) {
                    center.getContext().setConfig("Time", appename);
                } else {
                    // Names are joined with no separator: a stored "ab" and appename "cd" give
                    // "abcd".
                    center.getContext().setConfig(
                            "Time",
                            new StringBuilder(String.valueOf(center
                                    .getContext().getConfigValue("Time")))
                                    .append(appename).toString());
                }
            } catch (Exception e) {
                center.getContext().setConfig("Time", appename);
            }
        }
        if (checkBox.isChecked()) {
            if (center.getContext().getConfigValue("Time") == null
                    || center.getContext().getConfigValue("Time")
                    .equals("")) {
                center.getContext().setConfig("Time", appename);
            } else {
                center.getContext().setConfig(
                        "Time",
                        new StringBuilder(String.valueOf(center
                                .getContext().getConfigValue("Time")))
                                .append(appename).toString());
            }
        }
        Intent intent = new Intent();
        intent.setClass(center, UIActivation.class);
        // Request code 10 is the requestCode the center receives in its result callback when
        // UIActivation finishes.
        center.startActivityForResult(intent, 10);
    }
}
