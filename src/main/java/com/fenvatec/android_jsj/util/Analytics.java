/*
 * Logs screen resumes and pauses, events, errors and exceptions to the Android log under the tag
 * Analytics; nothing is sent anywhere.
 */
package com.fenvatec.android_jsj.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 统计：记录页面与事件（统计服务不在本应用内，只写日志）
 */
public class Analytics {
	private static final String TAG = "Analytics";

	public static void onResume(Context context) {
		// Each screen is named by the simple class name of its context, so a null context throws a
		// NullPointerException here and in every method that reads it.
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId + " @" + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, Map<String, String> properties) {
		// The properties are printed with Map.toString, for example {page=home}.
		Log.i(TAG, "event " + eventId + " " + properties + " @" + context.getClass().getSimpleName());
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "error @" + context.getClass().getSimpleName() + ": " + error);
	}

	public static void reportException(Throwable e) {
		Log.e(TAG, "exception", e);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "kill process");
	}
}
