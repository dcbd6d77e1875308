/*
 * Checks newPasswordEdit on each edit, setting passwordError and its tip. It then re-checks the
 * confirm field against the new value, so a mismatch appears or clears when the first password
 * changes. An empty error string means valid, and RegisterPassSubmitListener reads both errors
 * before registering.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.R;

class PassRuleWatcher implements TextWatcher {
    final UIRegisterPass pass;

    PassRuleWatcher(UIRegisterPass pass) {
        this.pass = pass;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty password is not reported as an error; the tip is just cleared.
        if (pass.newPasswordEdit.length() == 0) {
            pass.passwordError = "";
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.passwordTipView, pass.newPasswordEdit);
        } else {
            // 密码中不能有空格
            if (pass.newPasswordEdit.getText().length() != UIRegisterPass.removeSpaces("" + pass.newPasswordEdit.getText()).length()) {
                // Any length change caused by removeSpaces is reported as spaces in the password,
                // and this check runs before the length checks.
                pass.passwordError = "密码中不能有空格";
                pass.setTipText("密码中不能有空格", Color.RED, R.drawable.transparent,
                        pass.passwordTipView, pass.newPasswordEdit);
            } else {
                // Lengths 1 to 5 fail the minimum. Because the space check comes first, a short
                // password with a space gets only the space message.
                if (pass.newPasswordEdit.length() > 0 && pass.newPasswordEdit.length() < 6) {
                    pass.passwordError = "请输入6-16位数字、字母或常用符号，字母区分大小写";
                    pass.setTipText("请输入6-16位数字、字母或常用符号，字母区分大小写", Color.RED, R.drawable.transparent,
                            pass.passwordTipView, pass.newPasswordEdit);
                } else {
                    // Lengths above 20 also fail, so 6 through 20 characters end with the
                    // can_regeist icon and an empty passwordError.
                    if (pass.newPasswordEdit.length() > 20) {
                        pass.passwordError = "请输入6-16位数字、字母或常用符号，字母区分大小写";
                        pass.setTipText("请输入6-16位数字、字母或常用符号，字母区分大小写", Color.RED, R.drawable.transparent,
                                pass.passwordTipView, pass.newPasswordEdit);
                    } else {
                        pass.passwordError = "";
                        pass.setTipText("", Color.BLACK, R.drawable.can_regeist,
                                pass.passwordTipView, pass.newPasswordEdit);
                    }
                }
            }
        }
        // 密码验证
        if (pass.confirmPassEdit.length() == 0) {
            // Re-running the comparison here keeps the confirm tip current when only the new
            // password changes. For example, confirming abc123 and then editing the password to
            // abc1234 sets the re-enter mismatch message.
            pass.confirmError = "";
            pass.setTipText("", Color.BLACK, R.drawable.transparent,
                    pass.confirmPassTipView, pass.confirmPassEdit);
        } else {
            if (("" + pass.newPasswordEdit.getText()).equals("" + pass.confirmPassEdit.getText())) {
                pass.confirmError = "";
                pass.setTipText("", Color.BLACK, R.drawable.can_regeist,
                        pass.confirmPassTipView, pass.confirmPassEdit);
            } else {
                pass.confirmError = "两次输入的密码不一致，请重新输入";
                pass.setTipText("两次输入的密码不一致，请重新输入", Color.RED, R.drawable.transparent,
                        pass.confirmPassTipView, pass.confirmPassEdit);
            }
        }
    }
}
