/*
 * Measures wall-clock time between start and stop calls that share a tag and logs it in
 * milliseconds; both methods lock the class, so tags may be used from several threads.
 */
package com.fenvatec.android_jsj.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时：start/stop 同名标签，stop 时记录耗时
 */
public class PerfTimer {
	private static final String TAG = "PerfTimer";
	private static final Map<String, Long> starts = new HashMap<String, Long>();

	public static synchronized void start(String tag) {
		starts.put(tag, System.currentTimeMillis());
	}

	public static synchronized void stop(String tag) {
		// Removing the entry pairs each start with one stop: a stop without a start, or a second
		// stop, does nothing, and a repeated start restarts the timing.
		Long start = starts.remove(tag);
		if (start == null)
			return;
		long used = System.currentTimeMillis() - start;
		Log.i(TAG, tag + " 耗时 " + used + "ms");
	}
}
