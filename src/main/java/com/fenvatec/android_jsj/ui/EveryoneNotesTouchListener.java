/*
 * Hides the notes screen's reply frame on any touch while it is visible. The null check covers a
 * replyFrame that has not been assigned yet.
 */
package com.fenvatec.android_jsj.ui;

import android.view.MotionEvent;
import android.view.View;

class EveryoneNotesTouchListener implements View.OnTouchListener {
	
	final UIEveryoneNotes everyoneNotes;
	
	EveryoneNotesTouchListener (UIEveryoneNotes everyoneNotes) {
		this.everyoneNotes = everyoneNotes;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false lets the touch continue to the view's normal handling.
		if (everyoneNotes.replyFrame != null
				&& everyoneNotes.replyFrame.getVisibility() == View.VISIBLE) {
			everyoneNotes.replyFrame.setVisibility(View.GONE);
		}
		return false;
	}

}
