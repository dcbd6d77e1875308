/*
 * Dialog button listener that resets the app and relaunches it. It erases preferences, databases,
 * files, cache and cookies, schedules UIKsbaoStart to start 1.2 seconds later through an alarm,
 * logs out, closes the activity stack, and ends the process.
 */
package com.fenvatec.android_jsj.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.controller.AccountController;
import com.fenvatec.android_jsj.util.AppDataCleaner;

class RestartAppClickListener implements DialogInterface.OnClickListener {
	/**
	 * Context used for every clean-up call, the pending intent, the alarm service and the exit.
	 */
	private final Context context;

	RestartAppClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppDataCleaner.clearPreferences(context);
		AppDataCleaner.clearDatabases(context);
		AppDataCleaner.clearFiles(context);
		AppDataCleaner.clearCache(context);
		UINewKsbaoSub.clearCookies(context);

		// 关闭当前活动并重启APP
		Intent intent = new Intent(context, UIKsbaoStart.class);
		// The alarm must be set before the process is killed, because no code here runs after
		// killProcess; the pending intent is what starts the app again.
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC time uses wall-clock milliseconds: now plus 1200 ms.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1200,
				restartIntent); // 1.2秒后重启应用

		((AccountController) AppContext.getInstance().getComponent(
				AccountController.class)).logout();
		ActivityStack.getInstance().exitApp(context);

		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
		// Reached only if killProcess has not already ended the process.
		System.exit(0);

	}
}
