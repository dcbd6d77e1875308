/*
 * Hides the UIMyAllNote reply frame on any touch and returns false, so the event still reaches the
 * touched view.
 */
package com.fenvatec.android_jsj.ui;

import android.view.MotionEvent;
import android.view.View;

class HidePopupTouchListener implements View.OnTouchListener {

	final UIMyAllNote outer;

	HidePopupTouchListener(UIMyAllNote outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		outer.replyFrame.setVisibility(View.GONE);
		return false;
	}

}
