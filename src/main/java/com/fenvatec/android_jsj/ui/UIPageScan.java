/*
 * Full-screen guide shown over the answer screen; the click listener goes on the inflated root, so
 * the whole screen is the click target.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 答题界面的操作引导页，点击任意处后记下已看过（page_scan）并关闭
 */
public class UIPageScan extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both title settings come before super.onCreate, so no title bar is set up.
		super.customTitleSupported = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.ui_page_scan, null);
		setContentView(root);
		root.setOnClickListener(new PageScanClickListener(this));
	}
}
