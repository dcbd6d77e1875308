/*
 * Handles the result of loading a note on UIMyNotes. Code 1 carries the note (or null when there
 * is none): null shows the add-note block, otherwise the note block is filled in and a reply fetch
 * starts whose result goes to a MyNotesAdapterHandler. Code -2 shows the message text as a toast
 * and code -4 shows an AppException. Every message, including unlisted codes, ends by dismissing
 * the progress dialog if one exists.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

class MyNotesLoadHandler extends Handler {
	final UIMyNotes owner;

	MyNotesLoadHandler(UIMyNotes notes) {
		super();
		owner = notes;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Stored on the screen before use, because MyNotesAdapterHandler and
			// MyNotesItemClickListener later read replies from owner.noteBean.
			owner.noteBean = (ChapterInfo) msg.obj;
			if (owner.noteBean == null) {
				owner.addNoteBlock.setVisibility(View.VISIBLE);
			} else {
				owner.addNoteBlock.setVisibility(View.GONE);
				owner.noteBlock.setVisibility(View.VISIBLE);
				owner.noteContent.setText(owner.noteBean.getChapterCode());
				// The time text is derived from the chapter title field through getRelativeTime.
				owner.timeView.setText(TextUtil.getRelativeTime(owner.noteBean
						.getChapterTitle()));

				// 留言列表
				owner.noteService.getReplies(owner.noteBean,
						new MyNotesAdapterHandler(this));
			}
			break;
		case -2:
			CommonUtils.showToast(owner.getBaseContext(), msg.obj.toString());
			break;
		case -4:
			AppException error = (AppException) msg.obj;
			error.showError(owner.getContext());
			break;
		}
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}

}
