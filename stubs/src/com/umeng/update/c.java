// Stand-in for the Umeng update agent (called under its obfuscated names): there is never an
// update; a check only logs and tells the registered listener (if any) "no update".
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {
	private static final String TAG = "UpdateAgent(stand-in)";

	/** Status passed to the update listener when the check found no update. */
	public static final int STATUS_NO_UPDATE = 1;

	private static k updateListener;

	private c() {
	}

	/** An agent setting (a flag); only logged. */
	public static void c(boolean flag) {
		Log.i(TAG, "setting " + flag);
	}

	/** Checks for an update. */
	public static void c(Context context) {
		Log.i(TAG, "update check requested");
		reportNoUpdate();
	}

	/** Checks for an update (the second kind of check). */
	public static void b(Context context) {
		Log.i(TAG, "update check (b) requested");
		reportNoUpdate();
	}

	/** Registers the listener told the outcome of later checks. */
	public static void a(k listener) {
		updateListener = listener;
	}

	/** Registers the listener for the update dialog, which is never shown (no update). */
	public static void a(a_2 listener) {
		Log.i(TAG, "dialog listener registered: " + listener);
	}

	private static void reportNoUpdate() {
		if (updateListener != null) {
			updateListener.a(STATUS_NO_UPDATE, null);
		}
	}
}
