/*
 * Validates the personal-data form on save. An empty nickname clears nicknameValid and shows a
 * toast. With a valid nickname, a full-width or ASCII space in either field gets a toast, and so
 * does input that fails isSpecialCharsOnly. Otherwise a loading dialog is shown and the profile
 * string is built.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.view.View;

import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.TextUtil;

class SaveDataClickListener implements View.OnClickListener {
	
	final UIPersonalData personalData;
	
	SaveDataClickListener(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	public void onClick(View v) {
		String nickname = personalData.nicknameEdit.getText()
				.toString();
		String username = personalData.birthdayEdit.getText()
				.toString();
		// Clearing nicknameValid here stops the rest of this click. The nickname watcher sets it
		// back to true only on the next text change that passes its checks.
		if (personalData.nicknameEdit.getText().length() <= 0) {
			CommonUtils.showToast(personalData.getContext(),
					"昵称不能为空");
			personalData.nicknameValid = false;
		}
		if (personalData.nicknameValid) {
			// / / judge invalid information
			if (nickname.contains(" ") || nickname.contains("　")
					|| username.contains(" ")
					|| username.contains("　")) {
				CommonUtils
						.showToast(personalData.getContext(),
								"不能使用空格");
			}

			else if (TextUtil.isSpecialCharsOnly(nickname)
					&& TextUtil.isSpecialCharsOnly(username)
			) {

				// The dialog is stored on the screen because SaveDataHandler cancels it and
				// finishes the screen when a result arrives.
				personalData.loadingDialog = CommonUtils
						.showLoadingDialog(personalData, (DialogInterface.OnCancelListener) null);

				new SaveDataHandler(this);

				// Pairs of double quotes are removed. An empty result becomes null, which string
				// concatenation writes as "null".
				nickname = nickname.replace("\"\"",
						"");
				username = username.replace("\"\"",
						"");
				if (nickname.equals("")) {
					nickname = null;
				}
				if (username.equals("")) {
					username = null;
				}
				// 拼接用户资料字符串，以 / 分隔
				final String userMessage = nickname + "/" + username + "/"
						+ "1992-01-10" + "/" + personalData.address + "/"
						+ personalData.email + "/"
						+ personalData.avatarUrl;
			} else {
				CommonUtils
						.showToast(personalData.getContext(),
								"格式错误，不能使用特殊字符");
			}
		}
	}

}
