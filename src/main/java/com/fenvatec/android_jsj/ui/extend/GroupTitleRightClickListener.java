/*
 * Forwards right title-button clicks to BaseActivityGroup.titleBarForRight, which finishes the
 * group by default.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class GroupTitleRightClickListener implements android.view.View.OnClickListener {

	final BaseActivityGroup group;

	GroupTitleRightClickListener(BaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.titleBarForRight(v);
	}
}
