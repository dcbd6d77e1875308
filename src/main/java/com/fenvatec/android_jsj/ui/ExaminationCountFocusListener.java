/*
 * Copies the count typed into a question-type row back into that row's data map.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.EditText;

import java.util.Map;

/**
 * EditText的侦听器
 * 
 */
class ExaminationCountFocusListener implements View.OnFocusChangeListener {
	final UIExamination.TopicCountAdapter holder;
	private final Map<String, Object> countMap;

	ExaminationCountFocusListener(UIExamination.TopicCountAdapter holder,
			Map<String, Object> countMap) {
		this.holder = holder;
		this.countMap = countMap;
	}

	/**
	 * This runs both when the field gains focus and when it loses focus. It stores the Editable
	 * itself, which ExaminationStartClickListener reads back with toString().
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		countMap.put("count", editText.getText());
	}
}
