/*
 * Fills the personal-data screen from a loaded UserProfile: the account comes from the session,
 * the nickname field from getSchool, the other text field from getUserName, then the email, avatar
 * URL, birth date and sex. Code -4 shows the carried AppException and other codes toast the
 * message. The loading dialog closes afterwards if it is still showing.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.UserProfile;
import com.fenvatec.android_jsj.common.CommonUtils;

class PersonalDataLoadHandler extends Handler {
	
	final UIPersonalData personalData;
	
	PersonalDataLoadHandler(UIPersonalData personalData) {
		this.personalData = personalData;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			UserProfile userProfile = (UserProfile) msg.obj;
			personalData.accountView.setText(personalData.getContext()
					.getSession().getUser().getAccount());
			// A null value, the literal text "null" and an empty string all count as missing and
			// fall back to the fixed default nickname.
			if ((userProfile.getSchool() != null)
					&& !userProfile.getSchool().equals("null")
					&& !userProfile.getSchool().equals("")) {
				personalData.nicknameEdit.setText(userProfile.getSchool());
			} else {
				personalData.nicknameEdit.setText("IDSKAO");
			}
			// Here an empty name is kept as is. Only null and "null" become an empty field.
			if ((userProfile.getUserName() != null)
					&& !userProfile.getUserName().equals("null")) {
				personalData.birthdayEdit.setText(userProfile.getUserName());
			} else {
				personalData.birthdayEdit.setText("");
			}

			personalData.email = userProfile.getEmail();
			personalData.avatarUrl = userProfile.getAvatarUrl();
			// Empty strings are stored as null. Both getters must return non-null values, or
			// equals throws.
			if (personalData.avatarUrl.equals("")) {
				personalData.avatarUrl = null;
			}
			if (personalData.email.equals("")) {
				personalData.email = null;
			}
			// The text up to the last space is split on "/". Parts 0, 1 and 2 become year, month
			// and day. A value without a space makes substring throw, and fewer than three parts
			// makes the indexing throw.
			String realname = userProfile.getRealName().substring(0,
					userProfile.getRealName().lastIndexOf(' '));
			String[] realnames = realname.split("/");

			personalData.birthYear = Integer.valueOf(realnames[0]);// 年
			// The month is stored as written, which is one-based, matching what the date-set
			// listener stores.
			personalData.birthMonth = Integer.valueOf(realnames[1]);// 月
			personalData.birthDay = Integer.valueOf(realnames[2]);// 日
			// An active profile (Sex true) selects male; otherwise female.
			if (userProfile.isActive()) {
				personalData.selectMale();
			} else {
				personalData.selectFemale();
			}
		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(personalData.getContext());
		} else {
			CommonUtils.showToast(personalData.getContext(), (String) msg.obj);
		}
		if (personalData.loadingDialog.isShowing()) {
			personalData.loadingDialog.cancel();
		}
	}
}
