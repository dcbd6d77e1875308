/*
 * Click adapter that forwards the tapped view to UIHelp.onCloseClicked, so the handling stays in
 * the activity.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
	final UIHelp help;

	HelpCloseClickListener(UIHelp help) {
		this.help = help;
	}

	public void onClick(View view) {
		help.onCloseClicked(view);
	}
}
