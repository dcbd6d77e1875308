/*
 * Sends the system code and the user's input code to PasswordApi.changePassword and routes the
 * reply to ValidationHandler, which posts to the caller's Handler. init must have run first to
 * fetch the PasswordApi component.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.PasswordApi;

public class ValidationController extends BaseController {
    private static final long serialVersionUID = -8732384333708953587L;

    private PasswordApi validationService;

    @Override
    public void init(Context c) {
        super.init(c);
        validationService = (PasswordApi) getAppContext().getComponent(PasswordApi.class);
    }

    public void validateCode(Handler msgHandler, String sysCode,
                             String inputCode) {

        validationService.changePassword(sysCode, inputCode, new ValidationHandler(this, msgHandler));
    }
}
