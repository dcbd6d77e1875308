/*
 * Cancels the clicked dialog; unlike dismissing, cancelling also runs any cancel listener set on
 * that dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final UIActivation activation;

    DialogCancelListener(UIActivation activation) {
        this.activation = activation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
