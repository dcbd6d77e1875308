/*
 * Confirm button of the logout dialog. It clears the session's logged-in flag, tells a subject
 * center still on the activity stack to log out, removes the HTTP cookie and closes the personal
 * center.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.ksbao.service.http.HttpFactory;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final PersonalCenterClickListener clickListener;

	LogoutConfirmListener(PersonalCenterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onClick(DialogInterface dialogInterface, int intPer) {
		clickListener.personalCenter.getContext().getSession().setLoggedIn(false);
		UISubjectCenter subjectCenter = (UISubjectCenter) ActivityStack.getInstance()
				.find(UISubjectCenter.class);
		// The subject center may not be on the stack, so find can return null.
		if (subjectCenter != null) {
			subjectCenter.logout();
		}
		HttpFactory.removeCookie();
		clickListener.personalCenter.finish();
	}
}
