/*
 * Handles the first page of the shared notes list and then dismisses the progress dialog, if there
 * is one, for every result code. On success (what 1) it builds a NoteAdapter from the notes, the
 * topic and the screen width, height and density. It shows the error logo when the list is empty.
 * Code -4 shows the AppException, and -2 shows the error logo.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterInfo;
import com.fenvatec.android_jsj.ui.adapter.NoteAdapter;

import java.util.List;

class EveryoneNotesListHandler extends Handler {
	
	final UIEveryoneNotes everyoneNotes;

	// 列表加载结果处理
	EveryoneNotesListHandler(UIEveryoneNotes everyoneNotes) {
		this.everyoneNotes = everyoneNotes;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<ChapterInfo> notes = (List<ChapterInfo>)msg.obj;
			DisplayMetrics dm = everyoneNotes.getResources().getDisplayMetrics();
			everyoneNotes.noteAdapter = new NoteAdapter(everyoneNotes, notes, everyoneNotes.topic,
					new int[] { dm.widthPixels, dm.heightPixels, dm.densityDpi });
			everyoneNotes.noteList.setAdapter(everyoneNotes.noteAdapter);
			if (notes.isEmpty()) {
				everyoneNotes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
			} else {
				// EveryoneNotesLoadHandler compares the last total count of each later page with
				// this keyword to tell that no new notes arrived.
				everyoneNotes.keyword = new StringBuilder()
				.append(notes.get(notes.size() - 1).getTotalCount()).toString();
			}
		}else if(msg.what == -4){
			((AppException)msg.obj).showError(everyoneNotes.getContext());
		} else if (msg.what == -2) {
			everyoneNotes.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
		}
		if (everyoneNotes.progressDialog != null)
			everyoneNotes.progressDialog.dismiss();
	}
	
}
