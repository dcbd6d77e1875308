/*
 * Dialog key listener that consumes the first back press and lets every other key through.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubKeyListener implements DialogInterface.OnKeyListener {
	final UINewKsbaoSub owner;

	SubKeyListener(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Repeats of a held back key (repeat count above 0) are not consumed, and neither is any
		// other key.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}
