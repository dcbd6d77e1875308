package com.fenvatec.android_jsj.ui;

import android.view.View;

class PersonalDataCancelListener implements View.OnClickListener {
	
	final UIPersonalData personalData;
	
	PersonalDataCancelListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	/**
	 * Any click on the bound view selects female (selectFemale).
	 */
	public void onClick(View v) {
		personalData.selectFemale();
	}
}
