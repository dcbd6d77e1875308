/*
 * Copies each edit of an answer text field into the question's user answer, so the question tracks
 * the field's current text; only onTextChanged does any work.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvatec.android_jsj.bean.Question;

	/**
	 * @Description: 答案编辑控件的监听处理
	 *
	 */
	class AnswerTextWatcher implements TextWatcher {
        private final Question answerSheetItem;
		final TestPagerAdapter owner;

		AnswerTextWatcher(TestPagerAdapter testPagerAdapter,  Question value) {
			this.owner = testPagerAdapter;
			this.answerSheetItem = value;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every change and replaces the whole answer with the full text rather than
			// appending to it.
			answerSheetItem.setUserAnswer(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
