/*
 * Click listener that opens the UIUpdate screen from UIAboutUs and waits for its result under
 * request code 1.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
	final UIAboutUs owner;

	AboutUsClickListener(UIAboutUs us) {
		super();
		owner = us;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, UIUpdate.class);
		owner.startActivityForResult(intent, 1);
	}
}
