/*
 * Handles the phone registration submit button. While the button reads 下一步, it checks password
 * length, the code field and the phone number, then asks the register service whether the number
 * is available. Otherwise it parses the code in confirmEdit and sends it for checking. The button
 * text is the only state choosing the path, and CountdownHandler switching it to 注册 sends clicks
 * to the second path.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;

class PhoneNextStepListener implements View.OnClickListener {
    final UIRegisterPhone phone;

    PhoneNextStepListener(UIRegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // 只有当下一步时才需要判断
        if (phone.submitButton.getText().toString().equals("下一步")) {
            // Accepted lengths are 6 through 20. For example, 5 characters stops here with the
            // minimum alert and 21 with the maximum alert.
            if (phone.passwordEdit.getText().length() < 6) {
                phone.showAlert("密码和英文混合的密码长度至少6个字符");
                return;
            } else {
                if (phone.passwordEdit.getText().length() > 20) {
                    phone.showAlert("密码和英文混合的密码长度最长不超过20个字符");
                    return;
                } else {
                    checkPhoneInput();
                }
            }
        } else {
            checkVerifyInput();
        }
    }

    /**
     * Called by VerifyCodeSubmitHandler once the code is accepted; it submits with type 2.
     */
    final void showNextStep() {
        phone.submitByType(2);
    }

    private void checkVerifyInput() {
        // 验证码验证
        if (phone.confirmEdit.getText().toString().equals("")) {
            phone.showShakerAndRequestFocus(phone.confirmEdit);
            phone.showAlert("请输入验证码");
            return;
        }
        // Codes of five or fewer characters are rejected before parsing, so only six or more
        // characters reach submitVerifyCode.
        if (phone.confirmEdit.getText().toString().length() <= 5) {
            phone.showShakerAndRequestFocus(phone.confirmEdit);
            phone.showAlert("验证码输入错误");
            return;
        }
        if (phone.confirmEdit.getText().toString() != null
                && !phone.confirmEdit.getText().toString().equals("")) {
            // 发起请求
            submitVerifyCode();
        }
    }

    private void checkPhoneInput() {
        // The code field must be non-empty and unchanged by removeSpaces before the phone number
        // is looked at.
        if (phone.codeEdit.getText().toString().equals("")) {
            phone.showShakerAndRequestFocus(phone.codeEdit);
            phone.showAlert("请输入验证码");
        } else if (phone.codeEdit.getText().length() != UIRegisterPhone.removeSpaces(
                "" + phone.codeEdit.getText()).length()) {
            phone.showShakerAndRequestFocus(phone.codeEdit);
            phone.showAlert("验证码输入错误");
        } else {
            if (phone.passEdit.getText().toString() != "") {
                // Only a number accepted by isPhoneNumber starts the availability request; any
                // other number shakes the field and raises an alert.
                if (phone.isPhoneNumber(phone.passEdit.getText().toString())) {
                    requestSmsCode();
                } else {
                    phone.showShakerAndRequestFocus(phone.passEdit);
                    phone.showAlert("请使用正确的手机号");
                }
            } else {
                if (phone.codeEdit.getText().toString().equals("")) {
                    phone.showShakerAndRequestFocus(phone.codeEdit);
                    phone.showAlert("验证码不能为空");
                } else {
                    phone.showShakerAndRequestFocus(phone.codeEdit);
                    phone.showAlert("输入验证码有误，请重新输入");
                }
            }
        }
    }

    private void submitVerifyCode() {
        int code;
        try {
            // A non-numeric code such as 12a456, or a value past Integer.MAX_VALUE, fails parsing
            // and gets the same alert as a short code, so no request is sent.
            code = Integer.parseInt(phone.confirmEdit.getText().toString());
        } catch (NumberFormatException e) {
            phone.showShakerAndRequestFocus(phone.confirmEdit);
            phone.showAlert("验证码输入错误");
            return;
        }
        phone.registerService.checkSmsCode(code, new VerifyCodeSubmitHandler(this));
    }

    private void requestSmsCode() {
        // The dialog is kept on the screen because SmsCodeRequestHandler dismisses it after any
        // reply.
        phone.progressDialog = CommonUtils.showSubmittingDialog(phone, null);
        phone.registerService.checkAvailability("" + phone.passEdit.getText(), "tel",
                new SmsCodeRequestHandler(this));
    }

}
