/*
 * Updates the subject center's home grid from the result of a user status check. Message 1 reads
 * the session user's activation flag, while -4 and -2 report an error first. Every result other
 * than 1 ends with the grid adapter reset.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CommonUtils;

/**
 * 更新试用版状态用的Handler
 */
class CenterStatusHandler extends Handler {

    final UISubjectCenter center;

    CenterStatusHandler(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A user who is not activated gets the home_activation item flagged as removed; an
                // activated user gets the grid reset instead.
                if (!center.getContext().getSession().getUser()
                        .isActivated()) {
                    center.gridAdapter
                            .setRemoved(R.string.home_activation,
                                    true);
                } else {
                    center.gridAdapter.reset();
                }
                break;
            // -4 carries an AppException in obj, and -2 carries any object whose text is shown as
            // a toast.
            case -4:
                ((AppException) msg.obj).showError(center.getContext());
                center.gridAdapter.reset();
                break;
            case -2:
                CommonUtils.showToast(center.getContext(),
                        msg.obj.toString());
                center.gridAdapter.reset();
                break;
            default:
                center.gridAdapter.reset();
        }
    }
}
