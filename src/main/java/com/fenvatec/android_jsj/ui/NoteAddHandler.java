/*
 * Handles the result messages of adding a note to the current question. What -4 carries an
 * AppException to show, and -2 carries text for a toast. What 1 means success: the editor text is
 * copied into the note view, editorNoteLayout is hidden, editorLayout is shown, and the time label
 * is set. The loading dialog is dismissed after every message, including unknown codes.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.Calendar;

/** 添加笔记的消息处理器 */
class NoteAddHandler extends Handler {
    final UITestPager pager;

    NoteAddHandler(UITestPager outer) { this.pager = outer; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -4:
                ((AppException) msg.obj).showError(pager.getContext());
                break;
            case -2:
                CommonUtils.showToast(pager.getContext(),
                        msg.obj.toString());
                break;
            case 1:
                CommonUtils.showToast(pager.getContext(), "添加成功");
                pager.saveNoteButton.setVisibility(View.VISIBLE);
                pager.editorNoteLayout.setVisibility(View.GONE);
                pager.noteView
                        .setText(pager.noteEditText.getText().toString());
                pager.editorNoteLayout.setVisibility(View.GONE);
                pager.editorLayout.setVisibility(View.VISIBLE);
                Time time = new Time("GMT+8");
                time.setToNow();
                // The time label comes from the current device time, formatted by
                // TextUtil.formatDateTime and then turned into a relative string by
                // getRelativeTime.
                String createTime = TextUtil
                        .formatDateTime(Calendar.getInstance().getTime());
                pager.timeView.setText("我自己            "
                        + TextUtil.getRelativeTime(createTime));
                break;
        }
        if (pager.loadingDialog != null) {
            pager.loadingDialog.dismiss();
        }
    }
}
