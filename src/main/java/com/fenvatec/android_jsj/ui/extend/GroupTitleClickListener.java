/*
 * Click listener for the group's title text that forwards to BaseActivityGroup.titleBarForTitle,
 * which toasts the text.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.view.View;

class GroupTitleClickListener implements android.view.View.OnClickListener {

	final BaseActivityGroup group;

	GroupTitleClickListener(BaseActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.titleBarForTitle(v);
	}
}
