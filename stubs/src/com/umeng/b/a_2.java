// Stand-in for the Umeng online-config agent (called under its obfuscated names): no online
// parameters are ever fetched, so every parameter reads as empty; calls are only logged.
package com.umeng.b;

import android.content.Context;
import android.util.Log;

public class a_2 {
	private static final String TAG = "OnlineConfig(stand-in)";

	private static final a_2 INSTANCE = new a_2();

	private a_2() {
	}

	/** The shared agent. */
	public static a_2 a() {
		return INSTANCE;
	}

	/** Refreshes the online parameters: nothing to fetch here. */
	public void a(Context context) {
		Log.i(TAG, "update online config requested");
	}

	/** The online parameter named key: always empty, none were fetched. */
	public String a(Context context, String key) {
		Log.i(TAG, "online param requested: " + key);
		return "";
	}
}
