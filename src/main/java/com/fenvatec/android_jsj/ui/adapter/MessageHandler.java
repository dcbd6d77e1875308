/*
 * Redraws the note list only when a message carries a ChapterInfo with at least one child. Any
 * other message is ignored, including one with a null obj or an empty child list.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class MessageHandler extends Handler {
    MessageHandler(MyNoteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message m) {
        if (m.obj instanceof ChapterInfo && !((ChapterInfo) m.obj).getChildren().isEmpty())
            adapter.notifyDataSetChanged();
    }

    final MyNoteAdapter adapter;
}
