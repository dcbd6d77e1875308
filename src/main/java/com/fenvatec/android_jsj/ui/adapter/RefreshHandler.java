/*
 * Receives reply-loading results on the looper of the thread that created it, and redraws the note
 * list only when the message carries a note whose reply list is non-empty.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class RefreshHandler extends Handler{
	final NoteAdapter adapter;
	RefreshHandler(NoteAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof ChapterInfo
				&& !((ChapterInfo) msg.obj).getChildren().isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}

}
