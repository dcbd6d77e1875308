/*
 * Stores the date chosen in the birthday picker into the personal-data screen's birthYear,
 * birthMonth and birthDay fields.
 */
package com.fenvatec.android_jsj.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final UIPersonalData personalData;
	
	DateSetListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		personalData.birthYear = year;
		String month;
		String day;
		if (monthOfYear <= 9) {
			// The picker's month is zero-based, so 1 is added. Choosing March gives monthOfYear 2
			// and birthMonth 3, one-based like the month the load handler parses.
			personalData.birthMonth = monthOfYear + 1;
			month = "0" + personalData.birthMonth;
		} else {
			personalData.birthMonth = monthOfYear + 1;
			month = String.valueOf(personalData.birthMonth);
		}
		// The day is already one-based and is stored unchanged in both branches.
		if (dayOfMonth <= 9) {
			personalData.birthDay = dayOfMonth;
			day = "0" + personalData.birthDay;
		} else {
			personalData.birthDay = dayOfMonth;
			day = String.valueOf(personalData.birthDay);
		}

		personalData.birthDay = dayOfMonth;
	}
}
