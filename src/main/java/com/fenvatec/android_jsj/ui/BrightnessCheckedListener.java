/*
 * Copies a checkbox state into UISoftwareSetup. Each toggle rewrites the screenText label and
 * stores screenValue as the string "true" or "false" rather than a boolean.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.CompoundButton;

class BrightnessCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final UISoftwareSetup setup;
	BrightnessCheckedListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			setup.screenText.setText("当前设置为：屏幕常亮");
			setup.screenValue = "true";
		} else {
			setup.screenText.setText("当前设置为：屏幕不常亮");
			setup.screenValue = "false";
		}
	}
}
