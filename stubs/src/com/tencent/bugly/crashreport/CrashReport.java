// Stand-in for the Tencent Bugly crash-report SDK: reports nothing, only logs what it was asked.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static final String TAG = "CrashReport(stand-in)";

	private CrashReport() {
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
	}
}
