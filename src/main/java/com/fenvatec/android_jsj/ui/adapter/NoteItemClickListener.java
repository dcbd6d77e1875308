/*
 * On a tap in a note's reply list, attaches the reply at that position to the tapped row view as
 * its tag; nothing else happens here.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.android_jsj.bean.ChapterInfo;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final NoteAdapter adapter;
	
	NoteItemClickListener(NoteAdapter adapter,ChapterInfo note){
		this.adapter=adapter;
		this.note=note;
	}
	
	private final ChapterInfo note;
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setTag(note.getChildren().get(position));
	}

}
