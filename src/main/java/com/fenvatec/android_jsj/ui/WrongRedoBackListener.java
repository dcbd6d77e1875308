/*
 * Back button handler that just finishes the UIWrongRedo screen.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

/**
 * 返回
 *
 */
class WrongRedoBackListener implements View.OnClickListener {
    final UIWrongRedo redo;

    WrongRedoBackListener(UIWrongRedo uIWrongRedo) {
        this.redo = uIWrongRedo;
    }

    @Override
    public void onClick(View v) {
        redo.finish();
    }
}
