/*
 * Handles the save result for the personal-data screen. On code 1 it copies the nickname field
 * into the session user, or a fixed default when the field is empty or "null". Code -4 shows the
 * AppException and other codes toast the message. The screen finishes only if its loading dialog
 * is still showing.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.common.CommonUtils;

class SaveDataHandler extends Handler {
	
	/**
	 * The screen is reached through saveListener.personalData, so that screen's loadingDialog must
	 * be set before any message arrives.
	 */
	final SaveDataClickListener saveListener;
	
	SaveDataHandler(SaveDataClickListener saveListener) {
		super();
		this.saveListener = saveListener;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if ((saveListener.personalData.nicknameEdit.getText() != null)
					&& !saveListener.personalData.nicknameEdit.getText()
							.toString().equals("null")
					&& !saveListener.personalData.nicknameEdit.getText()
							.toString().equals("")) {
				saveListener.personalData.getContext()
						.getSession().getUser()
						.setNickName(saveListener.personalData.nicknameEdit
								.getText().toString());
			} else {

				saveListener.personalData.getContext()
						.getSession().getUser().setNickName("IDSKAO");
			}

		} else if (msg.what == -4) {
			((AppException) msg.obj).showError(saveListener.personalData.getContext());
		} else {
			CommonUtils.showToast(saveListener.personalData.getContext(),
					(String) msg.obj);
		}

		// Finishing is tied to the dialog, so a result that arrives after the dialog was cancelled
		// leaves the screen open.
		if (saveListener.personalData.loadingDialog.isShowing()) {
			saveListener.personalData.loadingDialog.cancel();
			saveListener.personalData.finish();
		}
	}
}
