// Stand-in for the Umeng social-share SDK: QZone sign-on handler; signs nothing on.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
	private final Activity activity;

	public QZoneSsoHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "QZoneSsoHandler(" + activity + ")";
	}
}
