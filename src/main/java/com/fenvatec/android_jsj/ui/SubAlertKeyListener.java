/*
 * Key listener for the alert dialogs built in SubWebViewClient that logs each key and consumes it.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class SubAlertKeyListener implements DialogInterface.OnKeyListener {
	final SubWebViewClient owner;

	SubAlertKeyListener(SubWebViewClient client) {
		super();
		owner = client;
	}

	@Override
	public boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
		// Returning true consumes every key, including back, so such a dialog cannot be dismissed
		// by keys.
		return true;
	}
}
