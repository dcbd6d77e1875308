// Stand-in for the Tencent MTA analytics SDK: records nothing, only logs what it was asked.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
	private static final String TAG = "StatService(stand-in)";

	private StatService() {
	}

	public static boolean startStatService(Context context, String appKey, String sdkVersion)
			throws MtaSDkException {
		Log.i(TAG, "startStatService appKey=" + appKey + " sdkVersion=" + sdkVersion);
		return true;
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		Log.i(TAG, "trackCustomEvent " + eventId + " " + Arrays.toString(args));
	}
}
