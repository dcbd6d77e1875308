/*
 * Highlights a touched text while the finger moves and clears the highlight when the touch ends or
 * is cancelled. It returns false, so the view still handles the touch itself and its click
 * listener fires.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.fenvatec.android_jsj.R;

class TouchHighlightListener implements android.view.View.OnTouchListener {
	TouchHighlightListener(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			v.setBackgroundResource(android.R.drawable.list_selector_background);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.color.transparent);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.color.transparent);
		}
		return false;
	}

	final AccountListAdapter adapter;
}
