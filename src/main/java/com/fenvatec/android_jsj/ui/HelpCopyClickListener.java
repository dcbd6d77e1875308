/*
 * Click adapter that forwards the tapped view to UIHelp.onCopyClicked, so the handling stays in
 * the activity.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class HelpCopyClickListener implements View.OnClickListener {
	final UIHelp help;

	HelpCopyClickListener(UIHelp help) {
		this.help = help;
	}

	public void onClick(View view) {
		help.onCopyClicked(view);
	}
}
