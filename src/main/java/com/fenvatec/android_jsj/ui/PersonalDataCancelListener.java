package com.fenvatec.android_jsj.ui;

import android.view.View;

class PersonalDataCancelListener implements View.OnClickListener {
	
	final UIPersonalData personalData;
	
	PersonalDataCancelListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	/**
	 * Any click on the bound view leaves edit mode through cancelEdit.
	 */
	public void onClick(View v) {
		personalData.cancelEdit();
	}
}
