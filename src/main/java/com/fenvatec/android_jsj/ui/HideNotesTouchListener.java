/*
 * Hides the UIMyNotes reply block on any touch and returns false, so the event still reaches the
 * touched view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.MotionEvent;
import android.view.View;

class HideNotesTouchListener implements View.OnTouchListener {

	final UIMyNotes outer;

	HideNotesTouchListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		outer.replyBlock.setVisibility(View.GONE);
		return false;
	}

}
