/*
 * Dialog button handler that starts the update download by passing UIUpdate.startDownload the
 * ExamConfig captured when this listener was built.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamConfig;

class UpdateStartListener implements DialogInterface.OnClickListener {

    final UIUpdate update;
    private final ExamConfig bean;

    UpdateStartListener(UIUpdate uIUpdate, ExamConfig examConfig) {
        this.update = uIUpdate;
        this.bean = examConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        update.startDownload(bean);
    }
}
