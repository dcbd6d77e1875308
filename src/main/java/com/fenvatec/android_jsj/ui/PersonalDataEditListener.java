package com.fenvatec.android_jsj.ui;

import android.view.View;

class PersonalDataEditListener implements View.OnClickListener {

	final UIPersonalData personalData;

	PersonalDataEditListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}

	/**
	 * Any click on the bound view selects male (selectMale).
	 */
	public void onClick(View v) {
		personalData.selectMale();
	}
}
