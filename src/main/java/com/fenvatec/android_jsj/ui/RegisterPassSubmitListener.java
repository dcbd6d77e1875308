/*
 * Checks the pass registration form in a fixed order and toasts the first problem it finds: empty
 * address, statusMessage, empty password, passwordError, empty confirmation, then confirmError.
 * Only when none applies is getEmailStatus recomputed and passed to register.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;

class RegisterPassSubmitListener implements View.OnClickListener {
    final UIRegisterPass pass;

    RegisterPassSubmitListener(UIRegisterPass pass) {
        this.pass = pass;
    }

    @Override
    public void onClick(View v) {
        //通行证不能为空
        if (("" + pass.passwordEdit.getText()).equals("")) {
            CommonUtils.showToast(pass.getContext(), "通行证不能为空");
        } else if (pass.statusMessage != null && !pass.statusMessage.equals("")) {
            CommonUtils.showToast(pass.getContext(), pass.statusMessage);
        } else if (("" + pass.newPasswordEdit.getText()).equals("")) {
            CommonUtils.showToast(pass.getContext(), "请输入密码");
        } else if (pass.passwordError != "") {
            CommonUtils.showToast(pass.getContext(), pass.passwordError);
        } else if (("" + pass.confirmPassEdit.getText()).equals("")) {
            CommonUtils.showToast(pass.getContext(), "请再次输入密码");
        } else if (pass.confirmError != "") {
            CommonUtils.showToast(pass.getContext(), pass.confirmError);
        } else {
            int resultFlag = pass.getEmailStatus("" + pass.passwordEdit.getText());
            pass.register(resultFlag);
        }
    }
}
