/*
 * Ignores the message contents and opens the notice screen only when the session subject has
 * notices and the "tutorial" config value is "1"; a missing value becomes "null" and fails the
 * check.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NoticeHandler extends Handler {

    final UISubjectCenter center;

    NoticeHandler(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message message) {
        if (!center.getContext().getSession().getSubject().getNotices().isEmpty() && String.valueOf(center.getContext().getConfigValue("tutorial")).equals("1")) {
            Intent intent = new Intent(center, UINoticePemt.class);
            center.startActivity(intent);
        }
    }
}
