/*
 * Runnable tied to a UIUpdate screen; run queries CommonUtils.isActivityOnTop and takes no further
 * action on the result.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.common.CommonUtils;

class UpdateStatusRunnable implements Runnable {
    final UIUpdate update;

    UpdateStatusRunnable(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void run() {
        if (!CommonUtils.isActivityOnTop(getClass())) {

        }
    }
}
