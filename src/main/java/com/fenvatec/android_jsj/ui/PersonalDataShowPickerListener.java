/*
 * Any click on the bound view calls the personal-data screen's showDatePicker. The clicked view is
 * not used.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PersonalDataShowPickerListener implements View.OnClickListener {

	final UIPersonalData personalData;

	PersonalDataShowPickerListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}

	public void onClick(View v) {
		personalData.showDatePicker();
	}
}
