/*
 * Handles a completion message for the subject center. On message 10000 it refreshes the badge
 * count and dismisses the center's progress dialog if one exists; every other code is ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

class CenterDismissHandler extends Handler {

    final UISubjectCenter center;

    CenterDismissHandler(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                center.updateBadgeCount();
                if (center.progressDialog != null) {
                    center.progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
