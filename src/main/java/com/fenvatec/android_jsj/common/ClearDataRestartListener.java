/*
 * Click handler for a dialog button that dismisses the dialog, wipes the app's disk cache through
 * the application singleton, then exits the app via the activity stack, so the next start has no
 * cached data.
 */
package com.fenvatec.android_jsj.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.util.DiskCache;

class ClearDataRestartListener implements android.content.DialogInterface.OnClickListener {

	private final Context context;

	ClearDataRestartListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppContext appContext = AppContext.getInstance();
		DiskCache.clearAll(appContext);
		ActivityStack.getInstance().exitApp(context);
	}
}
