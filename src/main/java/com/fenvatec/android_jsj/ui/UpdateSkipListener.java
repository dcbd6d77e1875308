/*
 * Dialog button handler for UIUpdate. Only while the screen's downloading flag is false does it
 * cancel the update service's download and call finishAllOf for UIUpdate; otherwise the click is
 * ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;

class UpdateSkipListener implements DialogInterface.OnClickListener {
    final UIUpdate update;

    UpdateSkipListener(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (update.downloading == false) {
            update.updateService.cancelDownload();
            ActivityStack.getInstance().finishAllOf(UIUpdate.class);
        }
    }
}
