/*
 * Click adapter that forwards the tapped view to UIHelp.onBackClicked, so the handling stays in
 * the activity.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
	final UIHelp help;

	HelpBackClickListener(UIHelp help) {
		this.help = help;
	}

	public void onClick(View view) {
		help.onBackClicked(view);
	}
}
