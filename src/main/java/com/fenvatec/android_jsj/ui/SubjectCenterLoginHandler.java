/*
 * Applies the result of a login attempt to the session and the subject center. Success (1) stores
 * the returned UserInfo, marks the session logged in and starts the follow-up loads. -4 shows the
 * error and marks the session logged out, -2 leaves the login state unchanged, and any other code
 * marks it logged out. Every code then refreshes the login display and closes the progress dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TaskScheduler;

class SubjectCenterLoginHandler extends Handler {

    final UISubjectCenter center;

    SubjectCenterLoginHandler(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -4:
                ((AppException) msg.obj).showError(center.getContext());
                center.getContext().getSession().setLoggedIn(false);
                break;
            case -2:
                break;
            case 1:
                center.getContext().getSession().setUser((UserInfo) msg.obj);
                center.getContext().getSession().setLoggedIn(true);
                CommonUtils.showToast(center.getContext(), "登录成功");
                // 登录后检查用户科目状态
                center.loadUserStatus();

                center.updateTitleInfo();

                // 启动定时刷新
                center.pendingTask = new SendRefreshRunnable(this);
                // 6600000 ms is 110 minutes; the task is held in center.pendingTask.
                TaskScheduler.schedule(center.pendingTask, 6600000L);
                break;
            default:
                center.getContext().getSession().setLoggedIn(false);
                break;
        }

        // 更新登录状态
        center.refreshLoginState();
        if (center.progressDialog != null) {
            center.progressDialog.dismiss();
        }
    }
}
