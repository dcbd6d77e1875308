/*
 * On click, if the dialog's checkbox is ticked, appends the session user's app name to the "Time"
 * config value; an unticked box leaves config alone, and no screen is opened either way.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

class TimeRecordListener implements DialogInterface.OnClickListener {

    final UISubjectCenter center;

    private final CheckBox checkBox;

    TimeRecordListener(UISubjectCenter center, CheckBox checkBox) {
        this.center = center;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String appename = center.getContext().getSession().getUser()
                .getAppEName();
        if (checkBox.isChecked()) {
            // A null or empty value starts over with appename alone; otherwise names are joined
            // with no separator, so "ab" plus "cd" gives "abcd".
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
    }
}
