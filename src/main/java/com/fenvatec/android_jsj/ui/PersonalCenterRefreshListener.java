/*
 * Any click on the bound view opens the personal center's head image dialog. The clicked view
 * itself is not used.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PersonalCenterRefreshListener implements View.OnClickListener {
	
	final UIPersonalCenter personalCenter;
	
	PersonalCenterRefreshListener(UIPersonalCenter personalCenter) {
		this.personalCenter = personalCenter;
	}
	
	public void onClick(View v) {
		personalCenter.showHeadImageDialog();
	}
}
