/*
 * Forwards left title-button clicks to BaseActivityGroup.titleBarForLeft, reachable only because
 * this class shares its package.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class GroupTitleLeftClickListener implements android.view.View.OnClickListener {

	final BaseActivityGroup group;

	GroupTitleLeftClickListener(BaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.titleBarForLeft(v);
	}
}
