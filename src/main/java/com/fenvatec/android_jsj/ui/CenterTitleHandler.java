/*
 * Sets the subject center's title after a successful load and reports failures otherwise. Message
 * 1 builds the title from the current subject's title plus the context's title suffix. -4 shows
 * the AppException in obj, -2 shows obj's text as a toast, and other codes are ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class CenterTitleHandler extends Handler {

    final UISubjectCenter center;

    CenterTitleHandler(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                center.setTitle(center.getCurrentSubject()
                        .getTitle()
                        + center.getContext().getTitleSuffix());
                break;
            case -4:
                ((AppException) msg.obj).showError(center.getContext());
                break;
            case -2:
                CommonUtils.showToast(center.getContext(),
                        msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
