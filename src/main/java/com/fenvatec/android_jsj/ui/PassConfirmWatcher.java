/*
 * Checks the confirm field against newPasswordEdit on each edit. It stores the outcome in
 * confirmError, which RegisterPassSubmitListener reads, and shows a matching tip beside the field.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

class PassConfirmWatcher implements TextWatcher {
    final UIRegisterPass pass;

    PassConfirmWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty confirm field clears both the error and the tip instead of counting as a
        // mismatch.
        if (pass.confirmPassEdit.length() == 0) {
            pass.confirmError = "";
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.confirmPassTipView, pass.confirmPassEdit);
        } else {
            // Both sides are made into Strings with "" + so that equals compares their text. For
            // example, abc123 against abc123 shows the can_regeist icon with an empty error.
            if (("" + pass.newPasswordEdit.getText()).equals("" + pass.confirmPassEdit.getText())) {
                pass.confirmError = "";
                pass.setTipText("", Color.BLACK, R.drawable.can_regeist,
                        pass.confirmPassTipView, pass.confirmPassEdit);
            } else {
                pass.confirmError = "两次输入的密码不一致";
                pass.setTipText("两次输入的密码不一致", Color.RED, R.drawable.transparent,
                        pass.confirmPassTipView, pass.confirmPassEdit);
            }
        }
    }

}
