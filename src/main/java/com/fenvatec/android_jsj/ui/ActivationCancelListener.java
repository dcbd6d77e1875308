/*
 * Dialog button listener tied to a UIActivation screen; whichever button is pressed, it just
 * cancels the dialog it belongs to.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class ActivationCancelListener implements DialogInterface.OnClickListener {
    final UIActivation activation;

    ActivationCancelListener(UIActivation uIActivation) {
        this.activation = uIActivation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
