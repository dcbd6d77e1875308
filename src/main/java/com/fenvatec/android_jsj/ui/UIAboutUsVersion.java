/*
 * Shows the client's version name, read from the AppContext singleton, in the gray_msg_version
 * view of the screen's layout.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 关于版本
 * 
 */
public class UIAboutUsVersion extends BaseActivity {
	private TextView versionText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about_us2_version);
		initVersionText();
	}

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout.
	 */
	private void initVersionText() {
		versionText = (TextView) findViewById(R.id.gray_msg_version);
		AppContext instance = AppContext.getInstance();
		String versionName = instance.getVersionName();
		versionText.setText(versionName);
	}

}
