/*
 * Row click listener for the reply list of UIMyNotes that prepares a reply to the tapped reply.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.NoteReply;

class MyNotesItemClickListener implements AdapterView.OnItemClickListener {
	final UIMyNotes owner;

	MyNotesItemClickListener(UIMyNotes notes) {
		super();
		owner = notes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the note's children directly, which holds because MyNotesAdapterHandler
		// builds the list adapter over that same list.
		NoteReply selectedBlock = owner.noteBean.getChildren().get(position);
		// The chosen reply travels to the reply button's click handling as its view tag.
		owner.replyButton.setTag(selectedBlock);
		owner.replyEdit.requestFocus();
		owner.replyBlock.setVisibility(View.VISIBLE);

	}
}
