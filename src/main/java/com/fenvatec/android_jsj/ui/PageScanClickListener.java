/*
 * Closes the page-scan screen with result code 1000 and records config "page_scan" as "1".
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class PageScanClickListener implements View.OnClickListener {
	final UIPageScan owner;

	PageScanClickListener(UIPageScan scan) {
		super();
		owner = scan;
	}

	@Override
	public void onClick(View v) {
		// The result is set before finish so the calling activity receives 1000.
		owner.setResult(1000);
		owner.getContext().setConfig("page_scan", "1");
		owner.finish();
	}
}
