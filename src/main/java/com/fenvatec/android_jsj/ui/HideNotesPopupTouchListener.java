/*
 * Touch listener for UIMyNotes that hides the reply frame when it exists and is visible.
 */
package com.fenvatec.android_jsj.ui;

import android.view.MotionEvent;
import android.view.View;

class HideNotesPopupTouchListener implements View.OnTouchListener {

	final UIMyNotes outer;

	HideNotesPopupTouchListener(UIMyNotes outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (outer.replyFrame != null && outer.replyFrame.getVisibility() == View.VISIBLE) {
			outer.replyFrame.setVisibility(View.GONE);
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}

}
