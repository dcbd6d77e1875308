/*
 * Dialog button listener for UIUpdate; any press of its button passes UIUpdate.class to the shared
 * ActivityStack's finishAllOf.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;

class UpdateDialogDismissListener implements DialogInterface.OnClickListener {
    final UIUpdate update;

    UpdateDialogDismissListener(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().finishAllOf(UIUpdate.class);
    }
}
