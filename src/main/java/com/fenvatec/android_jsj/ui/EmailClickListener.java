/*
 * Click handler that opens the settings screen's bind dialog for email, passing the screen's
 * current unboundText.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
	final UISecuritySettings settings;

	EmailClickListener(UISecuritySettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.showBindDialog("邮箱", settings.unboundText);
	}
}
