/*
 * Handles the outcome of an update check started by UpdateCheckRunnable and applies it to the
 * subject center. showLatestToast decides whether a no-update result is shown to the user.
 * Whatever the result, the handler ends by closing the center's progress dialog and clearing its
 * updating flag.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.UpdateController;

/**
 * 检查更新异步处理器
 */
class UpdateCheckHandler extends Handler {

    final UpdateCheckRunnable parent;

    private final boolean showLatestToast;

    UpdateCheckHandler(UpdateCheckRunnable parent, boolean showLatestToast) {
        this.parent = parent;
        this.showLatestToast = showLatestToast;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Without showLatestToast a no-update result is silent, but the subject is still
            // marked locked and the badge count refreshed.
            case UpdateController.MSG_NO_UPDATE:
                // 显示消息
                if (showLatestToast) {
                    CommonUtils.showAlertDialog((Activity) parent.center, "已经是最新版本",
                            (DialogInterface.OnClickListener) null);
                }
                parent.center.getCurrentSubject().setUnlocked(false);
                parent.center.updateBadgeCount();
                break;
            case UpdateController.MSG_UPDATE_AVAILABLE:
                // The update screen opens only when "tutorial" is "1", the subject center is on
                // top and the notice screen is not, so it never covers the notice screen.
                if (String.valueOf(parent.center.getContext().getConfigValue("tutorial")).equals("1")
                        && CommonUtils.isActivityOnTop(UISubjectCenter.class)
                        && !CommonUtils.isActivityOnTop(UINoticePemt.class)) {
                    // The center's own intent is retargeted and reused, so its extras reach
                    // UIUpdate and the center's intent object now names UIUpdate.
                    Intent intent = parent.center.getIntent();
                    intent.setClass(parent.center, UIUpdate.class);
                    parent.center.startActivity(intent);
                }
                break;
            case -4:
                ((AppException) msg.obj).showError(parent.center.getContext());
                break;
            case -2:
                CommonUtils.showToast(parent.center.getContext(),
                        msg.obj.toString());
                break;
            default:
                break;
        }
        if (parent.center.progressDialog != null) {
            System.out.println("检查更新完毕");
            parent.center.progressDialog.dismiss();
        }
        parent.center.updating = false;
    }
}
