/*
 * Installs the loaded notes for UIMyNotes. Code 1 builds a NoteAdapter and code -4 shows an
 * AppException. Code -2 hides the everyone block and shows the empty-state logo. The progress
 * dialog is closed in every case.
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

class NotesListHandler extends Handler {

	final UIMyNotes outer;

	NotesListHandler(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			List<ChapterInfo> data = (List<ChapterInfo>) msg.obj;
			DisplayMetrics dm = outer.getResources().getDisplayMetrics();
			// The adapter receives a three-element array of screen width, height and density in
			// dpi.
			outer.noteAdapter = new NoteAdapter(outer, data, outer.topic,
					new int[] { dm.widthPixels, dm.heightPixels, dm.densityDpi });
			outer.noteList.setAdapter(outer.noteAdapter);
			// An empty list still gets an adapter but shows the logo and hides the everyone block.
			// Otherwise the last note's total count is kept for NotesLoadMoreHandler's
			// no-more-data check.
			if (data.isEmpty()) {
				outer.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
				outer.everyoneBlock.setVisibility(View.GONE);
			} else {
				outer.findViewById(R.id.error_logo).setVisibility(View.GONE);
				outer.everyoneBlock.setVisibility(View.VISIBLE);
				outer.lastText = data.get(data.size() - 1).getTotalCount() + "";
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(outer.getContext());
		} else if (msg.what == -2) {
			outer.everyoneBlock.setVisibility(View.GONE);
			outer.findViewById(R.id.error_logo).setVisibility(View.VISIBLE);
		}
		if (outer.progressDialog != null) {
			outer.progressDialog.dismiss();
		}
	}
}
