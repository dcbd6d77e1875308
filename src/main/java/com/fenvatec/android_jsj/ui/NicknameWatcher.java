/*
 * Checks the nickname on the personal-data screen as the user types. It keeps the screen's
 * nicknameValid flag, input filter and red tip view in step with two rules: at most 15 length
 * units and no ASCII space.
 */
package com.fenvatec.android_jsj.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

class NicknameWatcher implements TextWatcher {

	final UIPersonalData personalData;

	/**
	 * The tip view's original length message, saved the first time the space message replaces it
	 * so it can be shown again.
	 */
	private CharSequence lengthTip;

	NicknameWatcher(UIPersonalData personalData) {
		this.personalData = personalData;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int num = s.toString().getBytes().length;
		// Each char counts one unit plus half its extra bytes in the default charset. In UTF-8,
		// "ab" plus two 3-byte CJK chars is 8 bytes and 4 chars, so 8-(8-4)/2 = 6 units.
		int numEnglish = num - (num - s.length()) / 2;

		// At the limit, the filter is pinned to the current length, which blocks more typing.
		// Below it, the filter allows 15 chars.
		if (numEnglish >= 15) {
			personalData.nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					s.length())
			});
		} else {
			personalData.nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
		}

		if (numEnglish > 15) {
			personalData.tipView.setVisibility(View.VISIBLE);
			personalData.tipView.setTextColor(Color.RED);
			if (lengthTip != null) {
				personalData.tipView.setText(lengthTip);
			}
			personalData.nicknameValid = false;
		} else {
			personalData.tipView.setVisibility(View.GONE);
			personalData.nicknameValid = true;
		}

		// Checked last, so a space overrides a passing length result and marks the nickname
		// invalid.
		int spaceIndex = s.toString().indexOf(" ");
		if (spaceIndex >= 0) {
			personalData.tipView.setVisibility(View.VISIBLE);
			personalData.tipView.setTextColor(Color.RED);
			if (lengthTip == null) {
				lengthTip = personalData.tipView.getText();
			}
			personalData.tipView.setText("*不能使用空格");
			personalData.nicknameValid = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
