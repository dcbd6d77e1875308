/*
 * Dialog click handler that checks again whether the SD card is mounted and, if not, shows a toast
 * asking the user to insert one. The dialog is dismissed in both cases.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.android_jsj.AppFileStore;

class SdCardCheckListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	SdCardCheckListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!AppFileStore.isSdcardMounted()) {
			CommonUtils.showToast(context, "您的SD卡已经移除，请插入SD卡后操作");
		}
		dialog.dismiss();
	}
}
