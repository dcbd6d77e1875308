package com.fenvatec.android_jsj.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final UIPersonalData personalData;
	
	DateSetListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	/**
	 * DatePicker months are zero based, so month is stored plus one: monthOfYear 0 gives 1. The
	 * day is stored as it is.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		personalData.year = year;
		String month;
		String day;
		if (monthOfYear <= 9) {
			personalData.month = monthOfYear + 1;
			month = "0" + personalData.month;
		} else {
			personalData.month = monthOfYear + 1;
			month = String.valueOf(personalData.month);
		}
		if (dayOfMonth <= 9) {
			personalData.day = dayOfMonth;
			day = "0" + personalData.day;
		} else {
			personalData.day = dayOfMonth;
			day = String.valueOf(personalData.day);
		}

		personalData.day = dayOfMonth;
	}
}
