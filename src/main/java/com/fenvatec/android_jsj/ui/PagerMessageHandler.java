/*
 * Handles the result of loading the note for the current question. What -4 shows an AppException,
 * and -2 toasts its text. What 1 carries a ChapterInfo: null shows the note layout, while a value
 * hides the add button and shows editorLayout with the note. The loading dialog is dismissed after
 * every message.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;
import com.fenvatec.android_jsj.AppException;

/** 习题页面消息处理器 */
class PagerMessageHandler extends Handler {
    final UITestPager pager;

    PagerMessageHandler(UITestPager outer) { this.pager = outer; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -4:
                ((AppException) msg.obj).showError(pager.getContext());
                break;
            case -2:
                CommonUtils.showToast(pager.getBaseContext(),
                        msg.obj.toString());
                break;
            case 1:
                ChapterInfo chapterInfo = (ChapterInfo) msg.obj;
                if (chapterInfo == null) {
                    pager.noteLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    pager.addNoteButton.setVisibility(View.GONE);
                    pager.editorLayout.setVisibility(View.VISIBLE);
                    // The note text comes from getChapterCode, and the time label from
                    // getChapterTitle passed through getRelativeTime.
                    pager.noteView.setText(
                            chapterInfo.getChapterCode());
                    pager.timeView.setText("我自己            "
                            + TextUtil.getRelativeTime(
                            chapterInfo.getChapterTitle()));
                    break;
                }
        }
        if (pager.loadingDialog != null) {
            pager.loadingDialog.dismiss();
        }
    }
}
