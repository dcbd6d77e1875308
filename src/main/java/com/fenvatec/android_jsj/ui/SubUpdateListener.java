/*
 * Update listener for UINewKsbaoSub that shows a must-upgrade toast on every call.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.Toast;

class SubUpdateListener implements com.umeng.update.k {
	final UINewKsbaoSub owner;

	SubUpdateListener(UINewKsbaoSub sub) {
		super();
		owner = sub;
	}

	@Override
	public void a(int status, com.umeng.update.o response) {

		// Status and response are not read, so the toast appears whatever they hold.
		Toast.makeText(owner.getApplicationContext(), "程序必须升级", Toast.LENGTH_SHORT)
				.show();
	}
}
