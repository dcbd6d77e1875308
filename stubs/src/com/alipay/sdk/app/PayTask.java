// Stand-in for the Alipay payment SDK's PayTask: no payment service is reachable, so every pay
// call answers "not paid" in the result shape the app parses (resultStatus={..};memo={..};result={..}).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask(stand-in)";

	/** The status every pay call answers with; anything but the app's success codes is a failure. */
	private static final String UNPAID_STATUS = "4000";

	/** Set only by a test's own call; null means the unpaid answer. */
	private static String testResultStatus;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Test-only: makes every following pay call answer with this resultStatus (e.g. "9000");
	 * null restores the unpaid answer. Nothing in the app calls it.
	 */
	public static void setResultStatusForTest(String resultStatus) {
		testResultStatus = resultStatus;
	}

	/** Pays for the given order text; answers with the (unpaid) result string. */
	public String a(String payInfo) {
		Log.i(TAG, "pay requested from " + activity + ": " + payInfo);
		String status = testResultStatus != null ? testResultStatus : UNPAID_STATUS;
		String memo = testResultStatus != null ? "" : "payment service not available";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
