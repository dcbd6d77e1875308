package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshBase;

class EveryoneNotesRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final UIEveryoneNotes everyoneNotes;

	EveryoneNotesRefreshListener(UIEveryoneNotes everyoneNotes) {
		this.everyoneNotes = everyoneNotes;
	}


	@Override
	public void onRefresh() {
		// Asks for page+1. page itself advances only in EveryoneNotesLoadHandler, when new notes
		// arrive.
		everyoneNotes.noteService.loadNotes(everyoneNotes.topic.getId(), everyoneNotes.page + 1,
				new EveryoneNotesLoadHandler(this));
	}


}
