/*
 * Handler that shows or hides the reply list of a UIMyNotes screen once replies for its note have
 * been fetched.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvatec.android_jsj.ui.adapter.ReplyListAdapter;

class MyNotesAdapterHandler extends Handler {

	final MyNotesLoadHandler owner;

	MyNotesAdapterHandler(MyNotesLoadHandler loadHandler) {
		super();
		owner = loadHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// Short-circuit order matters: the reply list is read only when the fetch reported success
		// (what 1); any other code, or an empty list, hides the list.
		if (msg.what == 1 && !owner.owner.noteBean.getChildren().isEmpty()) {
			owner.owner.replyList.setVisibility(View.VISIBLE);
			// The adapter wraps the same children list that MyNotesItemClickListener indexes by
			// row position, so rows and replies stay aligned.
			owner.owner.replyAdapter = new ReplyListAdapter(owner.owner,
					owner.owner.noteBean.getChildren());
			owner.owner.replyList.setAdapter(owner.owner.replyAdapter);
		} else {
			owner.owner.replyList.setVisibility(View.GONE);
		}

	}

}
