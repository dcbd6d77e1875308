/*
 * Cancel listener for a UIUpdate dialog; on back press or cancel it passes UIUpdate.class to the
 * shared ActivityStack's finishAllOf.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;

class UpdateDialogBackListener implements DialogInterface.OnCancelListener {
    final UIUpdate update;

    UpdateDialogBackListener(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActivityStack.getInstance().finishAllOf(UIUpdate.class);
    }
}
