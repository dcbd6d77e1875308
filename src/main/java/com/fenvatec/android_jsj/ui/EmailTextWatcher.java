/*
 * Clears the address tip, in black with a transparent icon, as soon as passwordEdit becomes empty.
 * Non-empty edits keep any current tip until EmailFocusListener rechecks the address.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

class EmailTextWatcher implements TextWatcher {
    final UIRegisterPass pass;

    EmailTextWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (pass.passwordEdit.getText().toString().equals("")) {
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.passTipView, pass.passwordEdit);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
