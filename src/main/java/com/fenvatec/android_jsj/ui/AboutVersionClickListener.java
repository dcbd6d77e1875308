/*
 * Opens the UIAboutUsVersion screen on click, using the UIAboutUs activity both as the intent's
 * context and to start it.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class AboutVersionClickListener implements View.OnClickListener {

	final UIAboutUs outer;

	AboutVersionClickListener(UIAboutUs outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(outer, UIAboutUsVersion.class);
		outer.startActivity(i);
	}
}
