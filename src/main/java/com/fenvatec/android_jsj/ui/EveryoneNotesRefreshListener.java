/*
 * On pull-up load-more, requests page page+1 of notes keyed by topic.getTimeLimit(). A new
 * EveryoneNotesLoadHandler appends the result.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.ui.widget.pull.PullToRefreshBase;

class EveryoneNotesRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final UIEveryoneNotes everyoneNotes;

	EveryoneNotesRefreshListener(UIEveryoneNotes everyoneNotes) {
		this.everyoneNotes = everyoneNotes;
	}


	@Override
	public void onLoadMore() {
		everyoneNotes.noteService.getNotesPage(everyoneNotes.topic.getTimeLimit(), everyoneNotes.page + 1,
				new EveryoneNotesLoadHandler(this));
	}


}
