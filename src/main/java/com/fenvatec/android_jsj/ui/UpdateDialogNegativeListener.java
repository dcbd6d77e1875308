/*
 * Dialog button listener for UIUpdate; a press of its button passes UIUpdate.class to the shared
 * ActivityStack's finishAllOf.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;

class UpdateDialogNegativeListener implements DialogInterface.OnClickListener {
    final UIUpdate update;

    UpdateDialogNegativeListener(UIUpdate uIUpdate) {
        this.update = uIUpdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().finishAllOf(UIUpdate.class);
    }
}
