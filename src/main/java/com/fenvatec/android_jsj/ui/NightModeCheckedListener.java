/*
 * Copies a checkbox state into UISoftwareSetup. Each toggle rewrites the nightModeText label and
 * stores nightModeValue as the string "true" or "false" rather than a boolean.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.CompoundButton;

class NightModeCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final UISoftwareSetup setup;
	NightModeCheckedListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			setup.nightModeText.setText("当前模式：夜间");
			setup.nightModeValue = "true";
		} else {
			setup.nightModeText.setText("当前模式：白天");
			setup.nightModeValue = "false";
		}
	}
}
