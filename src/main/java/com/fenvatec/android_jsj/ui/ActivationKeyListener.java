/*
 * Sets the activation screen's pendingFlag to 1 whenever the watched view receives the delete key,
 * without consuming the key.
 */
package com.fenvatec.android_jsj.ui;

import android.view.KeyEvent;
import android.view.View;

class ActivationKeyListener implements View.OnKeyListener {
    final UIActivation activation;

    ActivationKeyListener(UIActivation activation) {
        this.activation = activation;
    }

    @Override
    public boolean onKey(View vy, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activation.pendingFlag = 1;

        }
        // Returning false leaves the event unhandled, so the view still carries out the deletion
        // itself.
        return false;
    }

}
