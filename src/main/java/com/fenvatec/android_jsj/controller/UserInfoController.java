/*
 * Fronts the user-profile requests: each method calls one UserApi operation with a response
 * handler that posts its outcome to the given Handler. init must run first so that the UserApi
 * component is fetched from the app context.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.data.UserApi;

public class UserInfoController extends BaseController {
    private static final long serialVersionUID = -6518567585495187794L;
    private UserApi userService;

    @Override
    public void init(Context c) {
        super.init(c);
        userService = (UserApi) getAppContext().getComponent(UserApi.class);
    }

    public void loadUserInfo(Handler msgHandler) {
        userService.getPersonalData(new UserInfoHandler(this, msgHandler));
    }

    public void updateUserInfo(UserProfile profile, Handler msgHandler) {
        userService.updatePersonalData(profile, new UpdateUserHandler(this,
                msgHandler));
    }

    /**
     * The verify-code flow is started through unbindAccount, and VerifyCodeHandler reads its
     * reply.
     */
    public void requestVerifyCode(Handler msgHandler) {
        userService.unbindAccount(new VerifyCodeHandler(this,
                msgHandler));
    }

    public void fetchAccountType(Handler msgHandler) {
        userService.getFlag(new AccountTypeHandler(this, msgHandler));
    }

}
