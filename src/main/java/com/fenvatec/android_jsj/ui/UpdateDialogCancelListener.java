/*
 * Cancel listener for a UIUpdate dialog; when the dialog is cancelled it passes UIUpdate.class to
 * the shared ActivityStack's finishAllOf.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;

class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final UIUpdate update;

    UpdateDialogCancelListener(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityStack.getInstance().finishAllOf(UIUpdate.class);
    }
}
