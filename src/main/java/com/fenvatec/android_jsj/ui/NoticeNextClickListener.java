/*
 * Next-notice button listener that steps UINoticePemt to the following notice and redraws it.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class NoticeNextClickListener implements View.OnClickListener {
    final UINoticePemt owner;

    NoticeNextClickListener(UINoticePemt pemt) {
        super();
        owner = pemt;
    }

	@Override
	public void onClick(View view) {
		// Stops at the last notice without wrapping: with 3 notices and index 2, nothing happens.
		if (owner.index < owner.notices.size() - 1) {
			owner.index++;
			owner.showNotice();
		}
	}
}
