/*
 * Checks the phone screen's passwordEdit on each edit, storing passwordError and showing a status
 * beside it through showStatus. It then compares confirmEdit with the new password, so the confirm
 * status follows edits to either field. An empty error string marks a valid state.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

class PhoneRuleWatcher implements TextWatcher {
    final UIRegisterPhone phone;

    PhoneRuleWatcher(UIRegisterPhone phone) {
        this.phone = phone;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty password clears the error and the status instead of reporting one.
        if (phone.passwordEdit.length() == 0) {
            phone.passwordError = "";
            phone.showStatus("", Color.BLACK, R.drawable.transparent,
                    phone.passwordTitle, phone.passwordEdit);
        } else {
            // 密码中不能有空格
            if (phone.passwordEdit.getText().length() != UIRegisterPhone.removeSpaces(""
                    + phone.passwordEdit.getText()).length()) {
                // A length change caused by removeSpaces is reported as spaces in the password,
                // ahead of the length checks.
                phone.passwordError = "密码中不能有空格";
                phone.showStatus("密码中不能有空格", Color.RED, R.drawable.transparent,
                        phone.passwordTitle, phone.passwordEdit);
            } else {
                // Lengths 1 to 5 get the minimum-length message, which matches the 6-character
                // floor PhoneNextStepListener enforces on click.
                if (phone.passwordEdit.getText().length() > 0
                        && phone.passwordEdit.getText().length() < 6) {
                    phone.passwordError = "密码和英文混合的密码长度至少6个字符";
                    phone.showStatus("密码和英文混合的密码长度至少6个字符", Color.RED,
                            R.drawable.transparent, phone.passwordTitle, phone.passwordEdit);
                } else {
                    // Above 20 gets the maximum message. For example, 8 characters without spaces
                    // ends with the can_regeist icon and an empty passwordError.
                    if (phone.passwordEdit.length() > 20) {
                        phone.passwordError = "密码和英文混合的密码长度最长不超过20个字符";
                        phone.showStatus("密码和英文混合的密码长度最长不超过20个字符", Color.RED,
                                R.drawable.transparent, phone.passwordTitle, phone.passwordEdit);
                    } else {
                        phone.passwordError = "";
                        phone.showStatus("", Color.BLACK,
                                R.drawable.can_regeist, phone.passwordTitle, phone.passwordEdit);
                    }
                }
            }
        }
        // 密码验证
        if (phone.confirmEdit.length() == 0) {
            // An empty confirmEdit clears its error and status instead of counting as a mismatch.
            phone.confirmError = "";
            phone.showStatus("", Color.BLACK, R.drawable.transparent,
                    phone.confirmTitle, phone.confirmEdit);
        } else {
            // Both sides are built as Strings so equals compares text. For example, pass1234
            // against pass1235 sets the re-enter message in red.
            if (("" + phone.passwordEdit.getText()).equals(""
                    + phone.confirmEdit.getText())) {
                phone.confirmError = "";
                phone.showStatus("", Color.BLACK, R.drawable.can_regeist,
                        phone.confirmTitle, phone.confirmEdit);
            } else {
                phone.confirmError = "两次输入的密码不一致，请重新输入";
                phone.showStatus("两次输入的密码不一致，请重新输入",
                        Color.RED, R.drawable.transparent,
                        phone.confirmTitle, phone.confirmEdit);
            }
        }
    }
}
